/*
 * Keeps one per-player hologram line (a living entity) above a tracked entity by teleporting it
 * each server tick and sending the player a move packet. The constructor starts a repeating
 * scheduler task with itself as the runnable and registers itself in PacketUpdateTaskManager under
 * the line's entity id. When guardValues is null, each run checks that the player is online and
 * that the tracked entity is alive in a loaded chunk. Failing any check sends a destroy packet
 * asynchronously and stops the task. The static guardValues array is shared by all instances and
 * picks which branch run, stop and the constructor take.
 */
package me.PM2.HologramPackets.Main.runnable;

import java.util.concurrent.CompletableFuture;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.EntityHitbox;
import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.HologramPackets.Main.cache.CacheManager;
import me.PM2.HologramPackets.Main.cache.LineCacheManager;
import me.PM2.HologramPackets.Main.cache.PacketUpdateTaskManager;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PacketUpdateTask implements Runnable {
    private final Player player;
    private final LivingEntity livingEntity;
    private final Entity trackedEntity;
    private BukkitTask task;
    private final double offset;
    private boolean running;
    private static String[] guardValues = null;

    static {
        if (getGuardValues() != null) {
            setGuardValues(new String[5]);
        }
    }

    /**
     * Delegates with an offset of 0, so the line sits exactly at the top of the tracked entity's
     * hitbox.
     */
    public PacketUpdateTask(Player player, LivingEntity livingEntity, Entity trackedEntity) {
        this(player, livingEntity, trackedEntity, 0.0D);
    }

    public PacketUpdateTask(Player player, LivingEntity livingEntity, Entity trackedEntity, double offset) {
        String[] guardValues = getGuardValues();
        this.player = player;
        this.livingEntity = livingEntity;
        this.trackedEntity = trackedEntity;
        this.offset = offset;
        this.running = true;
        // The delay is zero and the period one tick, so run fires on the next tick and then every
        // tick until stop cancels the task.
        this.task = Bukkit.getScheduler().runTaskTimer(NameTagAPI.getInstance(), this, 0L, 1L);
        PacketUpdateTaskManager.putTask(livingEntity.getEntityId(), this);
        if (guardValues != null) {
            MonthlyCrate.setGuard(new int[2]);
        }

    }

    @Override
    public void run() {
        String[] guardValues = getGuardValues();
        // This is read before any of the checks below, and when true it sets running back to true
        // ahead of the running check.
        boolean isNear = this.trackedEntity.getLocation().getChunk().isLoaded();
        Object packet;

        if (guardValues == null) {
            if (isNear) {
                this.running = true;
            }

            if (!this.isRunning()) {
                return;
            }

            if (!this.player.isOnline()) {
                CacheManager.removePlayer(this.player);
                LineCacheManager.removePlayer(this.player);
                this.stop();
                return;
            }

            if (this.trackedEntity.isDead() || this.trackedEntity == null) {
                this.destroyAsync();
                this.stop();
                return;
            }

            Chunk chunk = this.trackedEntity.getLocation().getChunk();
            if (!chunk.isLoaded()) {
                this.destroyAsync();
                this.stop();
                return;
            }

            packet = null;
        } else {
            // with guard values present the checks are skipped and the entity's chunk is passed on
            if (this.player.isOnline()) {
                this.destroyAsync();
            }

            packet = this.trackedEntity.getLocation().getChunk();
        }

        Location loc = this.trackedEntity.getLocation();
        // Target height is the entity's Y plus its hitbox height plus offset: Y 64.0, hitbox 1.8
        // and offset 0.25 give 66.05.
        loc.setY(loc.getY() + EntityHitbox.of(this.trackedEntity).getSize().getY() + this.offset);
        // The new Location keeps the tracked entity's yaw and pitch along with the raised
        // coordinates.
        this.livingEntity.teleport(new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch()));
        if (guardValues == null) {
            // the move packet is built once the line stands at its new place
            packet = NameTagAPI.getHandler().getMovePacket(NameTagAPI.getHandler().getEntityHandle(this.livingEntity));
        }
        NameTagAPI.getHandler().sendPacket(this.player, packet);
        if (guardValues == null && MonthlyCrate.getGuard() == null) {
            setGuardValues(new String[1]);
        }
    }

    /**
     * Cancels the scheduler task by id and clears the handle, so a second call returns early. On
     * the guardValues-null path, running is cleared only by a call that finds a task.
     */
    public void stop() {
        String[] guardValues = getGuardValues();
        PacketUpdateTask self = this;

        try {
            if (guardValues == null) {
                if (self.task == null) {
                    return;
                }

                Bukkit.getScheduler().cancelTask(this.task.getTaskId());
                this.task = null;
                self = this;
            }

            self.running = false;
        } catch (RuntimeException e) {
            throw rethrow(e);
        }
    }

    /**
     * The destroy packet is sent on the common pool, off the server thread, and only after that
     * completes are the tracked entity's entries removed from both caches.
     */
    public void destroyAsync() {
        CompletableFuture.runAsync(() -> {
            NameTagAPI.getHandler().sendPacket(this.player, NameTagAPI.getHandler().getDestroyPacket(NameTagAPI.getHandler().getEntityHandle(this.livingEntity)));
        }).thenRun(() -> {
            CacheManager.removeEntity(this.trackedEntity);
            LineCacheManager.removeEntity(this.trackedEntity);
        });
    }

    public boolean isRunning() {
        return this.running;
    }

    public static void setGuardValues(String[] guardValues) {
        PacketUpdateTask.guardValues = guardValues;
    }

    public static String[] getGuardValues() {
        return guardValues;
    }

    private static RuntimeException rethrow(RuntimeException e) {
        return e;
    }
}
