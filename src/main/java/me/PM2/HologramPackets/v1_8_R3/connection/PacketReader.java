/*
 * Removes a per-player handler from the player's Netty channel and keeps a static guard token.
 * removePlayer finds the channel through the CraftBukkit connection and queues removal of the
 * pipeline handler named after the player on that channel's event loop. addPlayer does nothing
 * here. The static block sets the token to an empty string at class load, so it starts non-null.
 */
package me.PM2.HologramPackets.v1_8_R3.connection;

import io.netty.channel.Channel;

import java.util.concurrent.Callable;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
	
    public static void addPlayer(Player player) {
    }
    
	private static String guardToken;
    
    public static void removePlayer(Player player) {
        String gt = getGuardToken();
        final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Submitting to the event loop changes the pipeline on the channel's own thread;
        // removePlayer returns at once and the removal happens later.
        channel.eventLoop().submit(new Callable<Object>() {
            @Override
            public Object call(){
                channel.pipeline().remove(player.getName());
                return null;
            }
        });
        // This branch runs only if setGuardToken(null) was called earlier, because the static
        // block leaves the token non-null.
        if (gt == null) {
            MonthlyCrate.setGuardSlots(new int[3]);
        }
    }

	public static void setGuardToken(String guardToken2) {
		guardToken = guardToken2;
	}

	public static String getGuardToken() {
		return guardToken;
	}

	static {
		if (getGuardToken() == null) {
			setGuardToken("");
		}
	}

}
