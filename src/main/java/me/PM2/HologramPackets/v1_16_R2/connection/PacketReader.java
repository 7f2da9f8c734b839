/*
 * Unhooks a player's packet handler on leave by queuing removal of the pipeline handler named
 * after the player on their Netty channel's event loop. addPlayer does nothing. A static array of
 * session keys is created by the static block when absent, and removePlayer calls
 * MonthlyCrate.setFlags only if that array is null.
 */
package me.PM2.HologramPackets.v1_16_R2.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static String[] sessionKeys;

    static {
        if (getSessionKeys() == null) {
            // The new array holds two null slots, so getSessionKeys returns non-null unless
            // setSessionKeys(null) is called later.
            setSessionKeys(new String[2]);
        }
    }

    public static void addPlayer(final Player player) {}

    public static void removePlayer(final Player player) {
        final String[] keys = getSessionKeys();
        final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Removes the handler registered under the player's name on the channel's event loop
        channel.eventLoop().submit(() -> {
            // Removing a handler name that is not present throws inside the queued task, and since
            // the future goes unread, removePlayer still returns normally.
            channel.pipeline().remove(player.getName());
            return null;
        });
        // Only the array reference is checked. Null entries inside the array do not trigger this
        // branch.
        if (keys == null) {
            MonthlyCrate.setFlags(new int[1]);
        }
    }

    public static void setSessionKeys(final String[] keys) {
        PacketReader.sessionKeys = keys;
    }

    public static String[] getSessionKeys() {
        return PacketReader.sessionKeys;
    }
}
