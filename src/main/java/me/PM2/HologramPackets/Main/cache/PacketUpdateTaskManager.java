/*
 * Maps entity ids to PacketUpdateTask objects in one static HashMap, and putting an id that is
 * already there replaces its task.
 */
package me.PM2.HologramPackets.Main.cache;

import java.util.HashMap;
import java.util.Map;

import me.PM2.HologramPackets.Main.runnable.PacketUpdateTask;

import org.bukkit.entity.LivingEntity;

public class PacketUpdateTaskManager {

    private static final Map<Integer, PacketUpdateTask> tasks = new HashMap<>();

    public static void putTask(Integer id, PacketUpdateTask task) {
        tasks.put(id, task);
    }

    /**
     * The key comes from getEntityId, so this reads the same entry that putTask or getTaskById
     * reach through the raw id.
     */
    public static PacketUpdateTask getTask(LivingEntity entity) {
        return tasks.get(entity.getEntityId());
    }

    public static void removeTask(LivingEntity entity) {
        tasks.remove(entity.getEntityId());
    }

    public static PacketUpdateTask getTaskById(int id) {
        return tasks.get(id);
    }

}
