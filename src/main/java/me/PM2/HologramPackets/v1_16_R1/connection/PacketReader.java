/*
 * Removes a player's packet handler when they leave. removePlayer queues the removal of the
 * pipeline handler named after the player on their Netty channel, and addPlayer does nothing. A
 * static session key is filled in by the static block when it starts null. A MonthlyCrate.setFlags
 * call runs only if that key is null when removePlayer reads it.
 */
package me.PM2.HologramPackets.v1_16_R1.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static String sessionKey;

    static {
        if (getSessionKey() == null) {
            setSessionKey("A25Ojc");
        }
    }

    /**
     * No handler is added here, yet removePlayer still removes one by the player's name.
     */
    public static void addPlayer(final Player player) {}

    public static void removePlayer(final Player player) {
        // The key is read before the removal is queued. Because the static block gives it a value,
        // it is null only after setSessionKey(null) has been called.
        final String key = getSessionKey();
        final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Removes the handler registered under the player's name on the channel's event loop
        channel.eventLoop().submit(() -> {
            // Netty's remove-by-name throws NoSuchElementException when no handler has that name.
            // The returned future is never read, so that failure does not reach the caller.
            channel.pipeline().remove(player.getName());
            return null;
        });
        if (key == null) {
            MonthlyCrate.setFlags(new int[4]);
        }
    }

    public static void setSessionKey(final String key) {
        PacketReader.sessionKey = key;
    }

    public static String getSessionKey() {
        return PacketReader.sessionKey;
    }
}
