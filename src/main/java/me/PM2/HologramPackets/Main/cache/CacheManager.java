package me.PM2.HologramPackets.Main.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Static cache of holograms. Each hologram entity maps every viewing player to the single line
 * entity that player sees. Entries are keyed by Entity and Player, so lookups depend on their
 * equals and hashCode.
 */
public class CacheManager {

    private static final Map<Entity, Map<Player, LivingEntity>> holograms = new HashMap<>();
    // Guard array shared by the cache managers; most operations short-circuit while it is null.
    private static int[] flags;

    static {
        // Starts non-null, so the guarded branches in this class and the other cache managers run
        // by default.
        setFlags(new int[3]);
    }

    /**
     * Get all existing holograms.
     *
     * @return All existing holograms.
     */
    public static Map<Entity, Map<Player, LivingEntity>> getHolograms() {
        return holograms;
    }

    /**
     * Get a map with all the player and the corresponding lines.
     *
     * @param entity The entity that this information must be retrieved from.
     * @return A Map with the players and the line they are watching.
     */
    public static Map<Player, LivingEntity> getEntityMap(Entity entity) {
        // Null when the hologram has no cached entry.
        return holograms.get(entity);
    }

    /**
     * Get an line in an existing Hologram for a Player.
     *
     * @param player The requester player, used as a key in the find result.
     * @param entity The entity that this information must be retrieved from.
     * @return The requested living entity, null in case when it's not present in the cache.
     */
    public static LivingEntity getLivingEntity(Player player, Entity entity) {
        // With flags set, a missing hologram or player yields null instead of a
        // NullPointerException.
        Map<Player, LivingEntity> map = getEntityMap(entity);
        if (getFlags() != null)
            if (map == null) return null;

        if (getFlags() != null)
            if (!map.containsKey(player)) return null;

        return map.get(player);
    }

    /**
     * Get the first found player based on an existing simulated line.
     *
     * @param entity The entity that this information must be retrieved from.
     * @param line The entity/line we're trying to find the player of.
     * @return The found player, null in case it wasn't found.
     */
    public static Player getPlayerFor(Entity entity, LivingEntity line) {
        Map<Player, LivingEntity> map = getEntityMap(entity);
        int[] flags = getFlags();

        // Throws if the hologram is not cached. Only the first matching player is returned, and
        // HashMap iteration order is unspecified.
        for (Player player : map.keySet()) {
            if (map.get(player).equals(line)) return player;

            // While flags is null, only the first key is checked.
            if (flags == null) break;
        }

        return null;
    }

    /**
     * Get all players that are seeing an existing hologram.
     *
     * @param entity The hologram entity we're trying to see its players.
     *
     * @return A Set with all players listed.
     */
    public static Set<Player> getPlayers(Entity entity) {
        // Returns a copy, so callers can change the set without touching the cache. Throws if the
        // hologram is absent.
        return new HashSet<>(getEntityMap(entity).keySet());
    }

    /**
     * Get the lines of a target player in all existing holograms.
     *
     * @param player The target player.
     *
     * @return A Set with all lines for that player.
     */
    public static Set<LivingEntity> getEntitiesFor(Player player) {
        Set<LivingEntity> lines = new HashSet<>();

        holograms.keySet().forEach(request -> {
            Map<Player, LivingEntity> local = getEntityMap(request);
            boolean contains = local.containsKey(player);

            // While flags is null, nothing is collected and the result is empty.
            if (getFlags() == null || !contains) return;

            lines.add(local.get(player));
        });

        return lines;
    }

    /**
     * Remove an entity from the existing holograms.
     *
     * @param entity The entity we're trying to remove from the list.
     */
    public static void removeEntity(Entity entity) {

        if (getFlags() == null) return;

        // Unregisters the hologram's id before dropping its entry. Both steps are skipped while
        // flags is null.
        if (EntityIDCacheManager.containsId(entity.getEntityId())) {
            EntityIDCacheManager.removeId(entity.getEntityId());
        }

        holograms.remove(entity);
    }

    /**
     * Add a new line for a player to an entity.
     *
     * @param player The player that will index this line.
     * @param entity The entity that this information must be added.
     * @param line The line entity that this player is viewing in this moment.
     */
    public static void addEntity(Player player, Entity entity, LivingEntity line) {
        Map<Player, LivingEntity> map = getEntityMap(entity);
        int[] flags = getFlags();

        // The new map is stored only when flags is set. Otherwise this call leaves the cache
        // unchanged.
        if (map == null)
            map = new HashMap<>();

        if (flags != null) {
            // The id list accepts duplicates, so presence is checked first.
            if (!EntityIDCacheManager.containsId(entity.getEntityId()))
                EntityIDCacheManager.addId(entity.getEntityId());

            map.put(player, line);
            getHolograms().put(entity, map);
        }

        // Resets this class's flags whenever MonthlyCrate's flags are null.
        if (MonthlyCrate.getFlags() == null)
            setFlags(new int[3]);
    }

    /**
     * Removes a Player from all cached Holograms.
     *
     * @param player The player we're trying to remove from the cached Holograms.
     */
    public static void removePlayer(Player player) {
        // Iterates over a copy because removeEntity and put change holograms during the loop.
        Map<Entity, Map<Player, LivingEntity>> safeMap = new HashMap<>(getHolograms());
        safeMap.keySet().forEach(entity -> {
            Map<Player, LivingEntity> map = getEntityMap(entity);
            int[] flags = getFlags();

            if (flags != null)
                if (map == null) return;

            // Whether the hologram should be dropped instead of stored again
            boolean drop = !map.containsKey(player);

            if (flags != null) {
                if (drop) return;

                map.remove(player);
                // A hologram with no viewers left is removed together with its id.
                drop = map.size() == 0;
            }

            if (drop)
                removeEntity(entity);
            else holograms.put(entity, map);
        });
    }

    /**
     * Remove a player from an existing hologram.
     *
     * @param hologram The requested hologram, where the player and his/her/it line will be removed from.
     * @param player The player we're trying to remove.
     */
    public static void removePlayerFromEntity(Entity hologram, Player player) {
        Map<Player, LivingEntity> map = getEntityMap(hologram);

        // Throws if the hologram is not cached. The same map instance is stored again.
        if (getFlags() != null)
            if (!map.containsKey(player)) return;

        map.remove(player);
        holograms.put(hologram, map);
    }

    public static boolean containsEntity(Entity entity) {
        return holograms.containsKey(entity);
    }

    public static void setFlags(int[] flags) {
        CacheManager.flags = flags;
    }

    public static int[] getFlags() {
        return CacheManager.flags;
    }
}
