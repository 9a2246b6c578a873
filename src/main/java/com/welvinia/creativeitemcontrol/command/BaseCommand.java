package com.welvinia.creativeitemcontrol.command;

import com.welvinia.creativeitemcontrol.CreativeItemControl;

import org.bukkit.command.TabExecutor;

/**
 * A sub-command, filed by {@link BaseCommand2} under {@link #getSubCommandString()} when
 * {@link #getMainCommandString()} names its main command.
 */
public abstract class BaseCommand implements TabExecutor {

	protected CreativeItemControl plugin;
	protected BaseCommand2 mainCommand;

	public BaseCommand(final CreativeItemControl plugin, final BaseCommand2 mainCommand) {
		this.plugin = plugin;
		this.mainCommand = mainCommand;
	}

	public abstract String getMainCommandString();

	public abstract String getSubCommandString();
}
