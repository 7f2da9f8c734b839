/*
 * Counts ticks for a repeating scheduler task and cancels that task by its stored id; taskId stays
 * 0 until setTaskId is called, so an earlier cancel targets id 0.
 */
package me.PM2.AdvancedCrates.utils;

import org.bukkit.Bukkit;

public class PreRepeatingTaskHelper {
    private int taskId;
    private int tickCount;

    public void tick() {
        ++tickCount;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setTaskId(final int taskId) {
        this.taskId = taskId;
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(taskId);
    }
}
