package me.PM2.HologramPackets.v1_8_R3.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.HologramPackets.Main.cache.EntityIDCacheManager;

import net.minecraft.server.v1_8_R3.EntityLiving;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Main/cache/LineCacheManager with the NMS line entity of this version: an ordered list of lines per
 * player and hologram.
 */
public class LineCacheManager {

    private static final Map<Entity, Map<Player, List<EntityLiving>>> lines = new HashMap<>();

    public static void removeEntity(Entity entity) {
        if (EntityIDCacheManager.containsId(entity.getEntityId())) {
            EntityIDCacheManager.removeId(entity.getEntityId());
        }

        lines.remove(entity);
    }

    public static void removePlayer(Player player) {
        // Iterates over a copy because removeEntity changes lines during the loop.
        new HashMap<>(lines).forEach((entity, map) -> {
            if (!map.containsKey(player)) return;

            map.get(player).forEach(line -> {
                if (EntityIDCacheManager.containsId(line.getId())) {
                    EntityIDCacheManager.removeId(line.getId());
                }
            });

            map.remove(player);
            if (map.size() == 0) removeEntity(entity);
        });
    }
}
