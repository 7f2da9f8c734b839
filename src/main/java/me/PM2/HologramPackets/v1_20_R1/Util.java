/*
 * Holds shared hologram layout settings for this server version and sends packets directly through
 * field c of the player handle, with no reflection. Exceptions are not caught here and pass to the
 * caller.
 */
package me.PM2.HologramPackets.v1_20_R1;

import net.minecraft.network.protocol.Packet;

import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Util {
	public static double lineSpacing = 0.245d;
	public static double yOffset = 1.9d;
	public static double viewRange = 16.0d;
	/**
	 * Starts as four zeros; the skull task may replace it with two zeros.
	 */
	private static int[] cachedIds;

	static {
		setCachedIds(new int[4]);
	}

	public static void sendPacket(Player p, Object packet)
	{
		((CraftPlayer) p).getHandle().c.a((Packet<?>) packet);
	}

	/**
	 * Empty body: names are not applied for this version.
	 */
	public static void applyName(Player p, Entity entity, String string)
	{
	}

	public static void setCachedIds(int[] arg)
	{
		cachedIds = arg;
	}

	public static int[] getCachedIds()
	{
		return cachedIds;
	}
}
