// Stand-in for the Bukkit server API: only the members this plugin calls; a real server supplies its own.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private Logger logger;

    /**
     * Gives the plugin its description, as the server does before enabling it.
     */
    public final void init(PluginDescriptionFile description) {
        this.description = description;
        // Unlike Bukkit's PluginLogger, this adds no name prefix.
        this.logger = Logger.getLogger(description.getName());
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public void onEnable() {
    }
}
