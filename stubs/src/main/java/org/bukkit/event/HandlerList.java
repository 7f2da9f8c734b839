// Part of the host stand-in (not the real server or library).
package org.bukkit.event;

public class HandlerList {
    public static void unregisterAll(final Listener listener) {
    }
}
