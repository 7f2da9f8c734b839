/*
 * Holds empty player add and remove hooks and a static MonthlyCrate array slot. At class load the
 * slot is unset, so the initializer fills it with a one-element array whose only entry is null.
 */
package me.PM2.HologramPackets.v1_19_R2.connection;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.entity.Player;

public class PacketReader {
    private static MonthlyCrate[] cachedCrates;

    static {
        if (getCachedCrates() == null) {
            setCachedCrates(new MonthlyCrate[1]);
        }
    }

    public static void addPlayer(Player player) {
    }

    public static void removePlayer(Player p) {
    }

    public static void setCachedCrates(MonthlyCrate[] arg) {
        cachedCrates = arg;
    }

    public static MonthlyCrate[] getCachedCrates() {
        return cachedCrates;
    }
}
