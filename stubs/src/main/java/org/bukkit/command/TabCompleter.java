// Stand-in for the Bukkit server API: only the members this plugin calls; a real server supplies its own.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
