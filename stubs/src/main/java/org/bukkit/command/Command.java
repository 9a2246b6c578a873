// Stand-in for the Bukkit server API: only the members this plugin calls; a real server supplies its own.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {

    private String label;
    private List<String> aliases = new ArrayList<>();
    private String description;
    private String usageMessage;
    private String permissionMessage;

    protected Command(String name) {
        this.label = name;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Always takes the label, where Bukkit keeps a registered command's label and returns false.
     */
    public boolean setLabel(String label) {
        this.label = label;
        return true;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = aliases;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Command setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage;
        return this;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }

    public Command setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
        return this;
    }

    /**
     * The command map keeps no link back to its commands here, so there is nothing to clear.
     */
    public boolean unregister(CommandMap commandMap) {
        return true;
    }
}
