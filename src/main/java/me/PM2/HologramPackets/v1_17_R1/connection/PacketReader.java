/*
 * Keeps one static string with a getter and setter; removePlayer takes a player and has an empty
 * body.
 */
package me.PM2.HologramPackets.v1_17_R1.connection;

import org.bukkit.entity.Player;

public class PacketReader {

    private static String lastValue;

    static {
        if (getLastValue() != null) setLastValue("");
    }

    public static void removePlayer(Player player) {

    }

    public static void setLastValue(String set) {
        lastValue = set;
    }

    public static String getLastValue() {
        return lastValue;
    }
}
