/*
 * Removes the player's channel handler on v1_9_R1 servers in the same way as the v1_8_R3 reader,
 * but uses an int array as its guard state. removePlayer reads the slots, then queues removal of
 * the handler named after the player on the channel's event loop. addPlayer does nothing. The
 * static block installs a five-element array if none is set.
 */
package me.PM2.HologramPackets.v1_9_R1.connection;

import io.netty.channel.Channel;

import java.util.concurrent.Callable;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    public static void addPlayer(Player player) {
	}
	
	private static int[] guardSlots;
	
    public static void removePlayer(final Player player) {
        int[] i = getGuardSlots();
        final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        channel.eventLoop().submit(new Callable<Object>() {
            @Override
            public Object call(){
                channel.pipeline().remove(player.getName());
                return null;
            }
        });
        // Only a null array, set through setGuardSlots(null), makes this pass a two-element array
        // to MonthlyCrate.
        if (i == null) {
            MonthlyCrate.setGuardSlots(new int[2]);
        }
    }

	public static void setGuardSlots(int[] guardSlots2) {
		guardSlots = guardSlots2;
	}

	public static int[] getGuardSlots() {
		return guardSlots;
	}

	static {
		if (getGuardSlots() == null)
			setGuardSlots( new int[5]);
	}
}
