/*
 * Records, for each hologram entity, the line sent to each viewing player, and registers the
 * entity's ID with EntityIDCacheManager while it is tracked. addEntity records entries, the
 * lookups read them and the remove methods drop them, and no packets are sent here.
 */
package me.PM2.HologramPackets.v1_8_R3.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.PM2.HologramPackets.Main.cache.EntityIDCacheManager;

import net.minecraft.server.v1_8_R3.EntityLiving;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Main/cache/CacheManager with the NMS line entity of this version: each hologram entity maps every
 * viewing player to the line that player sees.
 */
public class CacheManager {

    /**
     * Static and shared by all callers. The outer key is the Bukkit entity and the inner key is
     * the viewer.
     */
    private static final Map<Entity, Map<Player, EntityLiving>> holograms = new HashMap<>();

    public static EntityLiving getLivingEntity(Player player, Entity entity) {
        Map<Player, EntityLiving> map = holograms.get(entity);
        if (map == null) return null;

        return map.get(player);
    }

    /**
     * Builds a fresh set on each call by scanning every hologram, so callers can change the result
     * without touching the cache.
     */
    public static Set<EntityLiving> getEntitiesFor(Player player) {
        Set<EntityLiving> lines = new HashSet<>();

        holograms.values().forEach(local -> {
            if (local.containsKey(player)) lines.add(local.get(player));
        });

        return lines;
    }

    public static void removeEntity(Entity entity) {
        if (EntityIDCacheManager.containsId(entity.getEntityId())) {
            EntityIDCacheManager.removeId(entity.getEntityId());
        }

        holograms.remove(entity);
    }

    public static void addEntity(Player player, Entity entity, EntityLiving line) {
        if (!EntityIDCacheManager.containsId(entity.getEntityId()))
            EntityIDCacheManager.addId(entity.getEntityId());

        // A second call for the same player and entity replaces the earlier line.
        holograms.computeIfAbsent(entity, key -> new HashMap<>()).put(player, line);
    }

    public static void removePlayer(Player player) {
        // Iterates over a copy because removeEntity changes holograms during the loop.
        new HashMap<>(holograms).forEach((entity, map) -> {
            if (!map.containsKey(player)) return;

            map.remove(player);
            // An entity seen only by this player loses its last viewer here, so the entity and its
            // ID are dropped.
            if (map.size() == 0) removeEntity(entity);
        });
    }

    public static void removePlayerFromEntity(Entity hologram, Player player) {
        Map<Player, EntityLiving> map = holograms.get(hologram);
        // The entity's map and ID stay, even when the map becomes empty.
        if (map != null) map.remove(player);
    }
}
