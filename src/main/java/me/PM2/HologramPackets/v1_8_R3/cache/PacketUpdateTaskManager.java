package me.PM2.HologramPackets.v1_8_R3.cache;

import java.util.HashMap;
import java.util.Map;

import me.PM2.HologramPackets.v1_8_R3.runnable.PacketUpdateTask;

import net.minecraft.server.v1_8_R3.EntityLiving;

/**
 * One update task per line entity id. Registering the same id again replaces the earlier task.
 */
public class PacketUpdateTaskManager {

    private static final Map<Integer, PacketUpdateTask> tasks = new HashMap<>();

    public static void register(EntityLiving entity, PacketUpdateTask task) {
        tasks.put(entity.getId(), task);
    }

    public static PacketUpdateTask getTask(EntityLiving entity) {
        return tasks.get(entity.getId());
    }

    public static void removeTask(EntityLiving entity) {
        tasks.remove(entity.getId());
    }
}
