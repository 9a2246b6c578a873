/*
 * Finds every BaseMainCommand subclass, builds one of each through a constructor taking the
 * plugin, and registers it in the server's command map by reflection. While each main command is
 * being constructed, it builds every BaseCommand subclass and keeps those whose main command
 * string matches its own. At run time onCommand first offers the call to processCommand. With no
 * arguments it then goes to the default sub-command; otherwise it goes to the sub-command named by
 * the first argument. onTabComplete merges or picks suggestions from the sub-commands. All static
 * helpers depend on the reflective members that the static initializer resolves.
 */
package com.welvinia.creativeitemcontrol.command;

import com.welvinia.creativeitemcontrol.core.util.internal.shared.state.DebugState;
import com.welvinia.creativeitemcontrol.core.module.BaseModule;
import com.welvinia.creativeitemcontrol.CreativeItemControl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.command.TabCompleter;
import org.bukkit.command.TabExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;

public abstract class BaseMainCommand implements TabExecutor {

	protected CreativeItemControl plugin;
	/**
	 * Keyed by the lower-cased sub-command string, so a later class with the same key replaces an
	 * earlier one.
	 */
	protected Map<String, BaseCommand> subCommands;
	/**
	 * Stays null unless setDefaultSubCommand is called, in which case a command with no arguments
	 * returns false.
	 */
	protected BaseCommand defaultSubCommand;

	/**
	 * Resolved once in the static initializer; PluginCommand's constructor is not public, so it is
	 * opened with setAccessible.
	 */
	private static final Constructor<PluginCommand> commandConstructor;
	private static final Field commandMapField;
	private static final Field knownCommandsField;

	/**
	 * When set, the loops below stop after their first element.
	 */
	public static boolean debugMode = false;

	public static void register(final CreativeItemControl plugin) {
		boolean debug = debugMode;
		// A class that fails to build or register is logged and skipped, and the loop goes on to
		// the next class.
		List<Class<? extends BaseMainCommand>> classes = BaseModule.getSubClasses(BaseMainCommand.class, BaseMainCommand.class);
		CreativeItemControl.LOGGER.
				info(classes.size() + strings[7]);
		for (Class<? extends BaseMainCommand> clazz : classes) {
			try {
				// Requires a public constructor taking exactly CreativeItemControl; otherwise
				// getConstructor throws and the class is skipped.
				Constructor<? extends BaseMainCommand> constructor = clazz.getConstructor(new Class[] {
							CreativeItemControl.class });
				BaseMainCommand command = constructor.newInstance(new Object[] { plugin });
				registerCommand(plugin, command, command.getCommandString(), command.getAliases());
				CreativeItemControl.LOGGER.
						info(strings[1] + command
								.getCommandString());
			} catch (Exception e) {
				CreativeItemControl.LOGGER.info(clazz.getName() + strings[6]);
				e.printStackTrace();
			}
			if (debug) {
				DebugState.counter++;
				break;
			}
		}
	}

	protected BaseMainCommand(final CreativeItemControl plugin) {
		this.plugin = plugin;
		this.subCommands = new HashMap<String, BaseCommand>();
		this.defaultSubCommand = null;
		// Runs inside the base constructor, before subclass fields are initialized, so
		// getCommandString must not depend on them.
		loadSubCommands(getCommandString().toLowerCase());
	}

	void setDefaultSubCommand(BaseCommand defaultSubCommand) {
		this.defaultSubCommand = defaultSubCommand;
	}

	private void loadSubCommands(String mainCommand) {
		List<Class<? extends BaseCommand>> classes = BaseModule.getSubClasses(BaseCommand.class, BaseCommand.class);
		boolean debug = debugMode;
		for (Iterator<Class<? extends BaseCommand>> iterator = classes.iterator(); iterator.hasNext(); ) {
			Class<? extends BaseCommand> clazz = iterator
					.next();
			try {
				Constructor<? extends BaseCommand> constructor = clazz.getConstructor(new Class[] {
							CreativeItemControl.class, BaseMainCommand.class });
				// Every BaseCommand subclass is built for every main command, including those
				// dropped by the name check below.
				BaseCommand subCommand = constructor.newInstance(new Object[] { this.plugin, this });
				String mainCommandString = subCommand.getMainCommandString();
				if (debug)
					return;
				// The check ignores case; for example, a main command "cic" keeps a sub-command
				// whose getMainCommandString returns "CIC".
				if (mainCommandString.equalsIgnoreCase(mainCommand))
					this.subCommands.put(subCommand.getSubCommandString().toLowerCase(), subCommand);
			} catch (Throwable e) {
				CreativeItemControl.LOGGER.info(strings[0] + clazz
						.getName() + strings[8]);
				e.printStackTrace();
			}
			if (debug)
				return;
		}
	}

	protected abstract String getCommandString();

	protected String getPermissionNode() {
		return null;
	}

	protected String getDescription() {
		return null;
	}

	protected List<String> getAliases() {
		return new ArrayList<String>();
	}

	protected String getUsage() {
		return null;
	}

	protected String getPermMessage() {
		return null;
	}

	/**
	 * Hook for subclasses; returning true ends onCommand before any sub-command dispatch.
	 */
	protected boolean processCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		boolean debug = debugMode;
		List<String> retValue = new ArrayList<String>();
		// With one argument the sub-command name itself is being typed, so suggestions from all
		// sub-commands are merged.
		if (args.length == 1 || debug) {
			for (BaseCommand cmd : this.subCommands.values()) {
				List<String> result = cmd.onTabComplete(sender, command, label, args);
				if (result != null && result.size() > 0)
					retValue.addAll(result);
				if (debug)
					break;
			}
		}
		// With more arguments, the first sub-command that returns a non-empty list wins. HashMap
		// iteration order decides which sub-command is asked first.
		if (args.length > 1 || debug) {
			retValue = null;
			for (BaseCommand cmd : this.subCommands.values()) {
				retValue = cmd.onTabComplete(sender, command, label, args);
				if ((retValue != null && retValue.size() > 0) || debug)
					break;
			}
		}
		if (debug)
			return retValue;
		if (retValue == null)
			return retValue;
		// Sorts in place, so the list a sub-command returns must be mutable.
		if (retValue.size() > 0)
			Collections.sort(retValue);
		return retValue;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		boolean debug = debugMode;
		boolean processed = processCommand(sender, command, label, args);
		if (debug || processed)
			return processed;
		if (debug || args == null || args.length == 0)
			return (this.defaultSubCommand != null) ? this.defaultSubCommand
					.onCommand(sender, command, label, args) : false;
		// The full args array, still including the sub-command name at index 0, is passed on to
		// the matched sub-command.
		String subName = args[0].toLowerCase();
		for (String key : this.subCommands.keySet()) {
			if (key.equalsIgnoreCase(subName)) {
				BaseCommand sub = this.subCommands.get(key);
				boolean result = sub.onCommand(sender, command, label, args);
				if (debug || result)
					return true;
			}
			if (debug)
				break;
		}
		// Reached when no key matches or the matching sub-command returns false.
		return false;
	}

	private static CommandMap getCommandMap() {
		try {
			// Reads SimplePluginManager's private command-map field from the live plugin manager.
			// If the manager is another implementation, Field.get throws and the error is wrapped
			// in a RuntimeException.
			return (CommandMap) commandMapField.get(Bukkit.getServer().getPluginManager());
		} catch (Exception e) {
			throw new RuntimeException(strings[5], e);
		}
	}

	private static Map<String, Command> getKnownCommands(CommandMap commandMap) {
		try {
			return (Map<String, Command>) knownCommandsField.get(commandMap);
		} catch (Exception e) {
			throw new RuntimeException(strings[2], e);
		}
	}

	public static void registerCommand(Plugin plugin, CommandExecutor executor, String commandName, List<String> aliases) {
		boolean debug = debugMode;
		CommandMap commandMap = getCommandMap();
		Map<String, Command> knownCommands = getKnownCommands(commandMap);
		// An existing PluginCommand is reused and only gets a new executor. Otherwise a new
		// command is built and registered with the plugin's name as the fallback prefix.
		Command foundCmd = commandMap.getCommand(commandName);
		PluginCommand command = null;
		if (foundCmd instanceof PluginCommand || debug) {
			command = (PluginCommand) foundCmd;
			command.setExecutor(executor);
			command.setTabCompleter((TabCompleter) executor);
		} else {
			try {
				command = commandConstructor.newInstance(new Object[] { commandName, plugin });
				command.setLabel(commandName);
				command.setExecutor(executor);
				// Checked because the executor may implement only CommandExecutor.
				if (executor instanceof TabCompleter)
					command.setTabCompleter((TabCompleter) executor);
				commandMap.register(plugin.getDescription().getName(), command);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (aliases == null)
			return;
		// Each alias becomes its own PluginCommand and is written into knownCommands under both a
		// plugin-name-prefixed key and the bare alias. The bare entry replaces whatever command
		// held that name before.
		for (String alias : aliases) {
			try {
				PluginCommand command2 = commandConstructor.newInstance(new Object[] { alias, plugin });
				commandMap.register(plugin.getDescription().getName(), command2);
				knownCommands.put(plugin.getDescription().getName().toLowerCase() + "" + alias.toLowerCase(),
							command2);
				knownCommands.put(alias.toLowerCase(), command2);
				// Description, usage and permission message are copied only when the main command
				// already existed in the map.
				if (debug || foundCmd != null) {
					command2.setAliases(foundCmd.getAliases());
					command2.setDescription(foundCmd.getDescription());
					command2.setUsage(foundCmd.getUsage());
					command2.setPermissionMessage(foundCmd.getPermissionMessage());
				}
				command2.setLabel(alias.toLowerCase());
				command2.setExecutor(executor);
				if (executor instanceof TabCompleter)
					command2.setTabCompleter((TabCompleter) executor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (debug)
				break;
		}
	}

	/**
	 * Removes every PluginCommand whose executor is this same instance, matched by identity,
	 * including alias commands that share the executor. iterator.remove drops each entry from the
	 * map while its values are being walked.
	 */
	public static void unregisterCommand(CommandExecutor executor) {
		CommandMap commandMap = getCommandMap();
		boolean debug = debugMode;
		Map<String, Command> knownCommands = getKnownCommands(commandMap);
		Iterator<Command> iterator = knownCommands.values().iterator();
		while (iterator.hasNext()) {
			Command command = iterator.next();
			if (debug || command instanceof PluginCommand) {
				CommandExecutor owner = ((PluginCommand) command).getExecutor();
				if (debug || executor == owner) {
					command.unregister(commandMap);
					iterator.remove();
				}
			}
			if (debug)
				break;
		}
	}

	// Decodes the string table, then looks up the reflective members.
	static {
		// Each table entry is a run of chars whose length, after the first, comes from the char
		// just before it. Each char is XOR-ed with a key that cycles every seven positions. When
		// the first data string runs out, the loop restarts once on the second.
		String[] decoded = new String[9];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int segmentLength = 12;
		int offset = -1;
		boolean secondPart = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 88;
						break;
					case 1:
						key = 87;
						break;
					case 2:
						key = 89;
						break;
					case 3:
						key = 14;
						break;
					case 4:
						key = 7;
						break;
					case 5:
						key = 5;
						break;
					default:
						key = 47;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < dataLength) {
				segmentLength = data.charAt(offset);
				continue;
			}
			if (secondPart)
				break;
			data = "";
			dataLength = "".length();
			segmentLength = 16;
			offset = -1;
			secondPart = true;
		}
		// Assigned before the lookups below, which take field names from the table.
		strings = decoded;
		try {
			commandConstructor = PluginCommand.class.getDeclaredConstructor(new Class[] { String.class, Plugin.class });
			commandConstructor.setAccessible(true);
			commandMapField = SimplePluginManager.class.getDeclaredField(decoded[4]);
			commandMapField.setAccessible(true);
			knownCommandsField = SimpleCommandMap.class.getDeclaredField(decoded[3]);
			knownCommandsField.setAccessible(true);
		} catch (NoSuchMethodException | NoSuchFieldException exception) {
			// A missing constructor or field makes class loading fail, so none of this class's
			// methods can be used on that server.
			throw new ExceptionInInitializerError(exception);
		}
	}

	private static final String[] strings;
}
