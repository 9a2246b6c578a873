package com.welvinia.creativeitemcontrol.command;

import com.welvinia.creativeitemcontrol.CreativeItemControl;

import org.bukkit.command.TabExecutor;

/**
 * A sub-command, filed by {@link BaseMainCommand} under {@link #getSubCommandString()} when
 * {@link #getMainCommandString()} names its main command.
 */
public abstract class BaseCommand implements TabExecutor {

	protected CreativeItemControl plugin;
	protected BaseMainCommand mainCommand;

	/**
	 * Subclasses need a public constructor of this exact shape, since BaseMainCommand finds and
	 * calls it by reflection.
	 */
	public BaseCommand(final CreativeItemControl plugin, final BaseMainCommand mainCommand) {
		this.plugin = plugin;
		this.mainCommand = mainCommand;
	}

	public abstract String getMainCommandString();

	/**
	 * Filed lower-cased, so a later sub-command differing only in case replaces the earlier one.
	 */
	public abstract String getSubCommandString();
}
