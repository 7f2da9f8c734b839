/*
 * Tracks a static hooked flag and detaches a player's handler from their network channel.
 * removePlayer reads the flag before it schedules the removal, and passes a one-element int array
 * to MonthlyCrate.setFlags only when the flag was set. addPlayer does nothing.
 */
package me.PM2.HologramPackets.v1_16_R3.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static boolean hooked;
    
    static {
        if (isHooked()) {
            setHooked(true);
        }
    }
    
    public static void addPlayer(final Player player) {
    }
    
    public static void removePlayer(final Player player) {
        // Read before the removal is submitted, so the pipeline task cannot affect whether
        // setFlags runs below.
        final boolean unhooked = isUnhooked();
        final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        try {
            // The pipeline handler is registered under the player's name
            channel.eventLoop().submit(() -> {
                // Returning null makes the lambda a Callable; the returned future is never
                // awaited, so removal may finish after removePlayer returns.
                channel.pipeline().remove(player.getName());
                return null;
            });
            if (!unhooked) {
                MonthlyCrate.setFlags(new int[1]);
            }
        }
        catch (RuntimeException ex) {
            throw unwrap(ex);
        }
    }
    
    public static void setHooked(final boolean hooked) {
        PacketReader.hooked = hooked;
    }
    
    public static boolean isHooked() {
        return PacketReader.hooked;
    }
    
    /**
     * Always the negation of isHooked.
     */
    public static boolean isUnhooked() {
        final boolean b = isHooked();
        try {
            if (!b) {
                return true;
            }
            return false;
        }
        catch (RuntimeException ex) {
            throw unwrap(ex);
        }
    }
    
    private static RuntimeException unwrap(final RuntimeException ex) {
        return ex;
    }
}
