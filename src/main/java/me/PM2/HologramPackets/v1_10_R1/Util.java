/*
 * Helpers for the v1_10_R1 server build: sending raw packets to a player and renaming a player's
 * cached hologram armor stand. The fields hold line spacing, height and view range values. A
 * static boolean guard decides whether a missing cached entity ends applyName early.
 */
package me.PM2.HologramPackets.v1_10_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_10_R1.EntityArmorStand;
import net.minecraft.server.v1_10_R1.Packet;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double lineSpacing = 0.245D;
    public static double yOffset = 1.9D;
    public static double viewRange = 16.0D;
    private static boolean guard = false;

    static {
        setGuard(false);
    }

    /**
     * Casts the object to the NMS Packet type, so passing anything else throws ClassCastException.
     */
    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packet);
    }

    public static void applyName(Player player, Entity entity, String customName) {
        boolean guarded = getGuard();
        // The lookup is keyed by both viewer and entity, so each player's line for the same entity
        // is found separately.
        LivingEntity livingEntity = CacheManager.getLivingEntity(player, entity);

        EntityArmorStand armorStand;
        try {
            if (!guarded) {
                if (livingEntity == null) {
                    return;
                }
            }

            armorStand = (EntityArmorStand) ((CraftEntity) livingEntity).getHandle();
        } catch (RuntimeException e) {
            throw rethrow(e);
        }

        // The name is set on the server-side stand, then a metadata packet carries its data
        // watcher to this one player only.
        armorStand.setCustomName(customName);
        sendPacket(player, new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false));

    }

    public static void setGuard(boolean guard) {
        Util.guard = guard;
    }

    public static boolean getGuard() {
        return guard;
    }

    /**
     * Returns the inverse of guard.
     */
    public static boolean isUnguarded() {
        boolean guarded = getGuard();

        try {
            if (!guarded) {
                return true;
            }

            return false;
        } catch (RuntimeException e) {
            throw rethrow(e);
        }
    }

    private static RuntimeException rethrow(RuntimeException e) {
        return e;
    }
}
