/*
 * Holds shared hologram layout settings, sends packets through the player's playerConnection, and
 * renames hologram lines. applyName gets the cached entity for this player and Bukkit entity from
 * CacheManager and treats it as an armor stand. It sets the custom name on that stand and sends
 * its id and data watcher in a metadata packet, so only this player sees the new name.
 */
package me.PM2.HologramPackets.v1_8_R3;

import me.PM2.HologramPackets.v1_8_R3.cache.CacheManager;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Util {
	public static double lineSpacing = 0.245d;
	public static double yOffset = 1.9d;
	public static double viewRange = 16.0d;
	private static int cachedFlag;
	static {
		// The nonzero start value lets applyName skip a missing cache entry; the skull task raises
		// the flag but never lowers it.
		setCachedFlag(43);
	}

	public static void sendPacket(Player p, Object packet)
	{
		((CraftPlayer) p).getHandle().playerConnection.sendPacket((Packet) packet);
	}

	public static void applyName(Player p, Entity entity, String name)
	{
		int i = Util.getCachedFlag();
		EntityLiving line = CacheManager.getLivingEntity(p, entity);
		// While the flag is nonzero, as with the initial 43, a missing cache entry ends the call
		// and nothing is sent.
		if (((i != 0) && (line == null))) {
			return;
		}
		EntityArmorStand stand = (EntityArmorStand) line;
		stand.setCustomName(name);
		Util.sendPacket(p, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
	}

	public static void setCachedFlag(int arg)
	{
		cachedFlag = arg;
	}

	public static int getCachedFlag()
	{
		return cachedFlag;
	}

	/**
	 * Returns 42 only when the flag is 0; with the initial 43 it returns 0.
	 */
	public static int checkFlag()
	{
		int i = getCachedFlag();
		if ((i == 0)) {
			return 42;
		}
		return 0;
	}
}
