// Stand-in for the Bukkit server API: only the members this plugin calls; a real server supplies its own.
package org.bukkit.event;

public class EventException extends Exception {

    public EventException(Throwable cause) {
        super(cause);
    }
}
