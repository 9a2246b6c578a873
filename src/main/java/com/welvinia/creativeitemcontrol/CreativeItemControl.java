package com.welvinia.creativeitemcontrol;

import com.welvinia.creativeitemcontrol.command.BaseMainCommand;

import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, named in plugin.yml; the server calls {@link #onEnable()} to start it.
 */
public class CreativeItemControl extends JavaPlugin {

    public static Logger LOGGER;
    public static boolean DEBUG;

    @Override
    public void onEnable() {
        LOGGER = getLogger();
        // LOGGER is set first because registering the commands logs through it.
        BaseMainCommand.register(this);
    }
}
