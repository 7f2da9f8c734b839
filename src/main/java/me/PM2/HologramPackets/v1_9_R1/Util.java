/*
 * Sends NMS packets on v1_9_R1 servers and renames a cached armor stand for one viewer. applyName
 * looks up the living entity that CacheManager keeps for the player and target. It sets the custom
 * name on that entity's NMS armor stand and sends a metadata packet, so only that viewer sees the
 * change. lineSpacing, yOffset and viewRange are public mutable values, and the guard token array
 * is a one-element array from class load.
 */
package me.PM2.HologramPackets.v1_9_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_9_R1.EntityArmorStand;
import net.minecraft.server.v1_9_R1.Packet;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
	public static double lineSpacing = 0.245D;
	public static double yOffset = 1.9D;
	public static double viewRange = 16.0D;
	private static String[] guardTokens;

	/**
	 * The cast to the NMS Packet type means any object that is not a packet fails with
	 * ClassCastException.
	 */
	public static void sendPacket(Player player, Object packet) {
		((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
	}

	public static void applyName(Player player, Entity entity, String newName) {
		String[] gt = getGuardTokens();
		LivingEntity entityArmorStand = CacheManager.getLivingEntity(player, entity);
		// While the array stays non-null, as the static block leaves it, the lookup result alone
		// decides whether the rename runs.
		if (gt == null || entityArmorStand != null) {
			EntityArmorStand entityStand = (EntityArmorStand) ((CraftEntity) entityArmorStand).getHandle();
			entityStand.setCustomName(newName);
			sendPacket(player, new PacketPlayOutEntityMetadata(entityStand.getId(), entityStand.getDataWatcher(), false));
		}
		
	}

	public static void setGuardTokens(String[] guardTokens2) {
		guardTokens = guardTokens2;
	}

	public static String[] getGuardTokens() {
		return guardTokens;
	}

	static {
		setGuardTokens(new String[1]);
	}
}
