// Part of the host stand-in (not the real server or library).
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

// Stores tasks; they run when the server ticks (mainThreadHeartbeat), async ones on the same thread.
public final class CraftScheduler implements BukkitScheduler {
    /**
     * Tasks sit in the id-keyed map until mainThreadHeartbeat moves the tick counter up to their
     * start tick, so nothing runs until a caller drives the heartbeat; a one-shot task is dropped
     * after its single run and a timer is rescheduled period ticks later.
     */
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private long currentTick;

    public int pendingCount() {
        return tasks.size();
    }

    public void mainThreadHeartbeat() {
        currentTick++;
        final List<Task> due = new ArrayList<>();
        for (final Task task : tasks.values()) {
            if (task.nextRun <= currentTick) {
                due.add(task);
            }
        }
        due.sort((a, b) -> Integer.compare(a.id, b.id));
        for (final Task task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable t) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getName() + " generated an exception", t);
            }
            if (task.period <= 0) {
                tasks.remove(task.id);
            } else {
                task.nextRun = currentTick + task.period;
            }
        }
    }

    private Task schedule(final Plugin plugin, final Runnable runnable, final long delay, final long period) {
        if (plugin == null || runnable == null) {
            throw new IllegalArgumentException("Plugin and task cannot be null");
        }
        if (!plugin.isEnabled()) {
            // A disabled plugin gets an IllegalStateException here, where Bukkit throws
            // IllegalPluginAccessException.
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        final Task task = new Task(ids.getAndIncrement(), plugin, runnable, currentTick + Math.max(1L, delay), period);
        tasks.put(task.id, task);
        return task;
    }

    @Override
    public int scheduleSyncRepeatingTask(final Plugin plugin, final Runnable task, final long delay, final long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    @Override
    @Deprecated
    public int scheduleAsyncRepeatingTask(final Plugin plugin, final Runnable task, final long delay, final long period) {
        return runTaskTimerAsynchronously(plugin, task, delay, period).getTaskId();
    }

    @Override
    public void cancelTask(final int taskId) {
        final Task task = tasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
        }
    }

    @Override
    public BukkitTask runTask(final Plugin plugin, final Runnable task) {
        return schedule(plugin, task, 0L, -1L);
    }

    @Override
    public BukkitTask runTaskAsynchronously(final Plugin plugin, final Runnable task) {
        return schedule(plugin, task, 0L, -1L);
    }

    @Override
    public BukkitTask runTaskLater(final Plugin plugin, final Runnable task, final long delay) {
        return schedule(plugin, task, delay, -1L);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(final Plugin plugin, final Runnable task, final long delay) {
        return schedule(plugin, task, delay, -1L);
    }

    @Override
    public BukkitTask runTaskTimer(final Plugin plugin, final Runnable task, final long delay, final long period) {
        return schedule(plugin, task, delay, Math.max(1L, period));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(final Plugin plugin, final Runnable task, final long delay, final long period) {
        return schedule(plugin, task, delay, Math.max(1L, period));
    }

    private final class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(final int id, final Plugin owner, final Runnable runnable, final long nextRun, final long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }
}
