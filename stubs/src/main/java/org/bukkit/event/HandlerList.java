// Stand-in for the Bukkit server API: only the members this plugin calls; a real server supplies its own.
package org.bukkit.event;

/**
 * The example host fires no events, so no handler is held here to unregister.
 */
public class HandlerList {

    public static void unregisterAll(Listener listener) {
    }
}
