// Stand-in for the Bukkit server API: only the members this plugin calls; a real server supplies its own.
package org.bukkit.command;

import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {

    protected final Map<String, Command> knownCommands = new HashMap<>();

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

    /**
     * Files the command under its label and under the prefixed label; a label already taken keeps its command.
     *
     * @return false when the label was already taken
     */
    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String label = command.getLabel().toLowerCase();
        knownCommands.put(fallbackPrefix.toLowerCase() + ":" + label, command);
        // Aliases are not filed here, unlike in Bukkit.
        return knownCommands.putIfAbsent(label, command) == null;
    }
}
