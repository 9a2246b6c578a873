package com.welvinia.creativeitemcontrol.core.util.server;

import org.bukkit.Bukkit;

public class ServerInfo {

    /**
     * @return the last segment of the package of the server's class
     */
    public static String getServerVersion() {
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        // "a.b.c" gives "c". A name without a dot is returned whole, since lastIndexOf gives -1.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
