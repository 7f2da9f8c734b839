/*
 * Holds hologram layout values and packet helpers for armor-stand text lines. sendPacket forwards
 * an NMS packet to one player's connection. applyName sets the custom name of the armor stand that
 * CacheManager maps to a player and entity, then sends its metadata to that player. The static
 * crate cache starts as a two-slot array here, and NMSHandler$1 can swap it for a four-slot one.
 */
package me.PM2.HologramPackets.v1_16_R3;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R3.EntityArmorStand;
import net.minecraft.server.v1_16_R3.IChatBaseComponent;
import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double lineSpacing;
    public static double yOffset;
    public static double viewRange;
    private static MonthlyCrate[] crateCache;

    static {
        Util.lineSpacing = 0.245;
        Util.yOffset = 1.9;
        // The cache starts non-null, so applyName renames only when a cached stand exists. For
        // example, with CacheManager returning null, stand is null, both tests fail and nothing is
        // sent.
        setCrateCache(new MonthlyCrate[2]);
        Util.viewRange = 16.0;
    }

    /**
     * The packet argument must be an NMS Packet, or the cast fails.
     */
    public static void sendPacket(final Player player, final Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet) packet);
    }

    public static void applyName(final Player player, final Entity entity, String name) {
        final MonthlyCrate[] crate = getCrateCache();
        final LivingEntity line = CacheManager.getLivingEntity(player, entity);
        // A missing cache entry gives a null stand. Otherwise the entity's handle has to be an
        // armor stand for the cast to succeed.
        final EntityArmorStand stand = line == null ? null : (EntityArmorStand) ((CraftEntity) line).getHandle();
        // Skips only when the cache is present and the cached stand is missing
        if (crate == null || stand != null) {
            // The name is parsed as a JSON chat component, so plain text must be passed as valid
            // JSON, for example a quoted string.
            stand.setCustomName(IChatBaseComponent.ChatSerializer.a(name));
            // With false, only watcher values marked as changed are sent, and the freshly set name
            // is one of them.
            sendPacket(player,
                    new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
        }
    }

    public static void setCrateCache(final MonthlyCrate[] cache) {
        Util.crateCache = cache;
    }

    public static MonthlyCrate[] getCrateCache() {
        return Util.crateCache;
    }
}
