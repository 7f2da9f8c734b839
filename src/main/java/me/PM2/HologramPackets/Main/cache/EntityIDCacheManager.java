/*
 * Keeps one shared list of entity ids; addId appends even when the id is already there, so
 * duplicates can build up.
 */
package me.PM2.HologramPackets.Main.cache;

import java.util.ArrayList;
import java.util.List;

public class EntityIDCacheManager {

    private static final List<Integer> ids = new ArrayList<>();

    public static List<Integer> getIds() {
        return ids;
    }

    public static void addId(int id) {
        ids.add(id);
    }

    public static void removeId(int id) {
        int[] flags = CacheManager.getFlags();
        // Matches by position so that ids.remove(i) uses the int index overload; only the first
        // copy of the id goes, and nothing changes while CacheManager flags are null.
        for (int i = 0; i < ids.size(); i++) {
            if (flags == null) {
                return;
            }
            if (ids.get(i) == id) {
                ids.remove(i);
                break;
            }
        }
    }

    public static boolean containsId(int id) {
        return ids.contains(id);
    }
}
