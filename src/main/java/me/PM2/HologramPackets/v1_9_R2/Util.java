/*
 * Sends NMS packets on v1_9_R2 servers and renames the armor stand that CacheManager holds for a
 * viewer and target, sending a metadata packet to that viewer alone. Unlike v1_9_R1, the guard
 * token here starts null at class load, and applyName checks it before the lookup result.
 */
package me.PM2.HologramPackets.v1_9_R2;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_9_R2.EntityArmorStand;
import net.minecraft.server.v1_9_R2.Packet;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    /**
     * These are public and mutable, so any code can change the shared values at runtime.
     */
    public static double lineSpacing = .245;
    public static double yOffset = 1.9;
    public static double viewRange = 16D;
    private static String guardToken;
    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection
                .sendPacket((Packet<?>)packet);
    }

    static {
        setGuardToken( null);
    }
    public static void applyName(Player player, Entity entity, String newName) {
        String gt = getGuardToken();
        LivingEntity entityArmorStand = CacheManager.getLivingEntity(player, entity);
        // With the null token set at class load, a missing cached entity ends the call early; a
        // non-null token skips that check and goes straight to the cast.
        if (gt == null) {
            if (entityArmorStand == null) return;
        }
        EntityArmorStand entityStand = (EntityArmorStand) ((CraftEntity) entityArmorStand).getHandle();
        entityStand.setCustomName(newName);
        // The name is set on the server-side stand first, so the data watcher the packet reads
        // already holds it.
        sendPacket(player, new PacketPlayOutEntityMetadata(entityStand.getId(), entityStand.getDataWatcher(), false));
    }

	public static void setGuardToken(String guardToken2) {
		guardToken = guardToken2;
	}

	public static String getGuardToken() {
		return guardToken;
	}
}
