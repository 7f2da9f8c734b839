/*
 * Holds the state of one running crate animation. This covers its scheduler task id and runnable,
 * a tick counter, the hologram and armor stands, rewards and animation stages, the location, the
 * players and viewers, a byte state and a free-form data object. Each instance adds itself to the
 * shared MonthlyCrate.runningTasks collection in its constructor, so code walking that collection
 * reaches every helper it still holds. Callers advance ticks with tick, read or reset them with
 * getTicks and setTicks, and stop the scheduled task through cancelTask using the id set earlier.
 */
package me.PM2.AdvancedCrates.utils;

import java.util.HashSet;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.contraband.ContrabandAnimationReward;
import me.PM2.AdvancedCrates.animations.contraband.ContrabandAnimationRewardFinal;
import me.PM2.AdvancedCrates.animations.cosmic.CosmicAnimationEnd;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RepeatingTaskHelper {
    private int taskId;
    private int ticks;
    private BukkitRunnable task = null;
    private PacketHologram hologram;
    private ArmorStands armorStands;
    private Reward reward;
    private ContrabandAnimationRewardFinal finalReward;
    private CosmicAnimationEnd animationEnd;
    private ContrabandAnimationReward animationReward;
    private Location location;
    /**
     * Starts as an empty set rather than null; setPlayers replaces the set object itself.
     */
    private Set<Player> players = new HashSet<>();
    /**
     * Starts at 0 and changes only through setState.
     */
    private byte state = 0;
    private Object data;
    private Set<Player> viewers;

    public RepeatingTaskHelper() {
        viewers = new HashSet<>();

        // Registration happens in the constructor, so even a helper whose task is never scheduled
        // stays in runningTasks until something removes it.
        MonthlyCrate.runningTasks.add(this);
    }

    public void tick() {
        ++ticks;
    }

    public int getTicks() {
        return ticks;
    }

    public void setTicks(final int ticks) {
        this.ticks = ticks;
    }

    public void setTaskId(final int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Cancels by taskId only; the task field, the tick counter and the runningTasks entry are left
     * as they are, and taskId is 0 until setTaskId is called.
     */
    public void cancelTask() {
        Bukkit.getScheduler().cancelTask(taskId);
    }

    public BukkitRunnable getTask() {
        return task;
    }

    public void setTask(final BukkitRunnable task) {
        this.task = task;
    }

    public void setHologram(final PacketHologram hologram) {
        this.hologram = hologram;
    }

    public PacketHologram getHologram() {
        return hologram;
    }

    public void setArmorStands(final ArmorStands armorStands) {
        this.armorStands = armorStands;
    }

    public ArmorStands getArmorStands() {
        return armorStands;
    }

    public void setReward(final Reward reward) {
        this.reward = reward;
    }

    public Reward getReward() {
        return reward;
    }

    public ContrabandAnimationRewardFinal getFinalReward() {
        return finalReward;
    }

    public CosmicAnimationEnd getAnimationEnd() {
        return animationEnd;
    }

    public void setFinalReward(final ContrabandAnimationRewardFinal finalReward) {
        this.finalReward = finalReward;
    }

    public void setAnimationEnd(final CosmicAnimationEnd animationEnd) {
        this.animationEnd = animationEnd;
    }

    public ContrabandAnimationReward getAnimationReward() {
        return animationReward;
    }

    public void setAnimationReward(final ContrabandAnimationReward animationReward) {
        this.animationReward = animationReward;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(final Location location) {
        this.location = location;
    }

    /**
     * Returns the stored set itself, so callers' changes alter this helper's players; getViewers
     * works the same way.
     */
    public Set<Player> getPlayers() {
        return players;
    }

    public void setPlayers(final Set<Player> players) {
        this.players = players;
    }

    public byte getState() {
        return state;
    }

    public void setState(final byte state) {
        this.state = state;
    }

    public Object getData() {
        return data;
    }

    public void setData(final Object data) {
        this.data = data;
    }

    public Set<Player> getViewers() {
        return viewers;
    }

    public void setViewers(final Set<Player> viewers) {
        this.viewers = viewers;
    }
}
