/*
 * Removes the player's channel handler on v1_9_R2 servers, like the other readers, but keeps an
 * array of MonthlyCrate as its guard state. removePlayer reads that array, then queues removal of
 * the handler named after the player on the channel's event loop, so the pipeline changes on its
 * own thread. addPlayer does nothing. The static block installs a five-element array when none is
 * set.
 */
package me.PM2.HologramPackets.v1_9_R2.connection;

import io.netty.channel.Channel;

import java.util.concurrent.Callable;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    public static void addPlayer(Player player) {
    }
	
	private static MonthlyCrate[] guardCrates;
	
    public static void removePlayer(final Player player) {
        final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        MonthlyCrate[] mc = getGuardCrates();
        channel.eventLoop().submit(new Callable<Object>() {
            @Override
            public Object call(){
                channel.pipeline().remove(player.getName());
                return null;
            }

        });
        // The array was read before the task was queued, so this check uses the value from call
        // time even though the handler removal may run later.
        if (mc == null) {
            MonthlyCrate.setGuardSlots(new int[2]);
        }
    }

	public static void setGuardCrates(MonthlyCrate[] guardCrates2) {
		guardCrates = guardCrates2;
	}

	public static MonthlyCrate[] getGuardCrates() {
		return guardCrates;
	}

	static {
		if (getGuardCrates() == null) {
			setGuardCrates(new MonthlyCrate[5]);
		}
	}

}
