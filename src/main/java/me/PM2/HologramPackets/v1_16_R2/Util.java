package me.PM2.HologramPackets.v1_16_R2;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R2.EntityArmorStand;
import net.minecraft.server.v1_16_R2.IChatBaseComponent;
import net.minecraft.server.v1_16_R2.Packet;
import net.minecraft.server.v1_16_R2.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Supplies hologram layout values and packet helpers for armor-stand text lines. sendPacket passes
 * an NMS packet to a player's connection. applyName looks up the armor stand that CacheManager
 * maps to a player and entity, sets its custom name, and sends the updated metadata to that player
 * alone. A static text-cache array starts null, and NMSHandler$1 can replace it.
 */
public class Util {
    public static double lineSpacing;
    public static double yOffset;
    public static double viewRange;
    private static String[] textCache;

    static {
        // Set once here, but public and mutable, so any caller can change them later.
        Util.lineSpacing = 0.245;
        Util.yOffset = 1.9;
        setTextCache(null);
        Util.viewRange = 16.0;
    }

    /**
     * Only NMS Packet objects work here, because anything else fails the cast.
     */
    public static void sendPacket(final Player player, final Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet) packet);
    }

    public static void applyName(final Player player, final Entity entity, String name) {
        final String[] textCache = getTextCache();
        final LivingEntity line = CacheManager.getLivingEntity(player, entity);
        // If CacheManager has no entity for this pair, stand stays null. Otherwise the entity's
        // handle must be an armor stand for the cast to succeed.
        final EntityArmorStand stand = line == null ? null : (EntityArmorStand) ((CraftEntity) line).getHandle();
        // Skips only when both the cache and the cached stand are missing
        if (textCache != null || stand != null) {
            // The name is parsed as a JSON chat component, so callers pass JSON text such as a
            // quoted string.
            stand.setCustomName(IChatBaseComponent.ChatSerializer.a(name));
            // Passing false sends only the watcher values flagged as changed, and the new custom
            // name is one of them.
            sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
        }
    }

    public static void setTextCache(final String[] textCache) {
        Util.textCache = textCache;
    }

    public static String[] getTextCache() {
        return Util.textCache;
    }
}
