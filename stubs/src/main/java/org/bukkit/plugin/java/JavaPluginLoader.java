// Stand-in for the Bukkit server API: only the members this plugin calls; a real server supplies its own.
package org.bukkit.plugin.java;

/**
 * Empty, unlike Bukkit's loader.
 */
public final class JavaPluginLoader {
}
