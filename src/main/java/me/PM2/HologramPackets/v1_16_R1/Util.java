/*
 * Holds hologram layout values and packet helpers for armor-stand text lines. sendPacket hands an
 * NMS packet to one player's connection. applyName renames the armor stand that CacheManager maps
 * to a player and entity, then sends that stand's metadata to the same player. A static
 * crate-cache array starts out null in this class, and the scheduled task in NMSHandler$1 can
 * replace it with a new array.
 */
package me.PM2.HologramPackets.v1_16_R1;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R1.EntityArmorStand;
import net.minecraft.server.v1_16_R1.IChatBaseComponent;
import net.minecraft.server.v1_16_R1.Packet;
import net.minecraft.server.v1_16_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

    /**
     * These three values are set once in the static block, but they are public and non-final, so
     * other code can change them at any time.
     */
    public static double lineSpacing;
    public static double yOffset;
    public static double viewRange;
    private static MonthlyCrate[] crateCache;

    static {
        Util.lineSpacing = 0.245D;
        Util.yOffset = 1.9D;
        setCrateCache(null);
        Util.viewRange = 16.0D;
    }

    /**
     * The packet must be an NMS Packet, since the cast fails for any other object.
     */
    public static void sendPacket(final Player player, final Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet) packet);
    }

    public static void applyName(final Player player, final Entity entity, String name) {
        final MonthlyCrate[] crateCache = getCrateCache();
        final LivingEntity line = CacheManager.getLivingEntity(player, entity);
        // When CacheManager returns no entity, stand is left null. Otherwise the entity's handle
        // is cast to an armor stand, so the cached entity must be one.
        final EntityArmorStand stand = line == null ? null : (EntityArmorStand) ((CraftEntity) line).getHandle();
        // Skips only when both the cache and the cached stand are missing
        if (crateCache != null || stand != null) {
            // ChatSerializer.a parses the name as a JSON chat component, so the name must be valid
            // JSON text, for example a quoted string.
            stand.setCustomName(IChatBaseComponent.ChatSerializer.a(name));
            // With false, the packet carries only the watcher values marked as changed, which
            // includes the custom name that was just set.
            sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
        }
    }

    public static void setCrateCache(final MonthlyCrate[] crateCache) {
        Util.crateCache = crateCache;
    }

    public static MonthlyCrate[] getCrateCache() {
        return Util.crateCache;
    }
}
