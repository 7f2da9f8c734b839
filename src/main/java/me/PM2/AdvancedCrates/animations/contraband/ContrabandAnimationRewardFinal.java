/*
 * Moves one revealed reward's stands and hologram in a straight line, in STEPS equal parts, from
 * where the first stand stood at construction to its slot in locations. The constructor registers
 * itself, its hologram and its reward on the shared helper, which ContrabandAnimation.end uses to
 * stop the flight. On arrival it cancels itself, gives the reward unless reroll is on, and adds
 * the first stand to idleStands.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

// one reward flying from the crate to its place, one step every 2 ticks, async; given on arrival
public class ContrabandAnimationRewardFinal implements Runnable {
    static final int STEPS = 10;

    final RepeatingTaskHelper helper;
    final Crate crate;
    final Player player;
    final PacketHologram hologram;
    final Reward reward;
    final int size;
    final int index;
    final String crateName;
    final List<Location> locations;
    final List<ArmorStands> idleStands;
    final Location start;
    ArmorStands firstStands;
    ArmorStands secondStands;

    public ContrabandAnimationRewardFinal(final RepeatingTaskHelper helper, final Crate crate, final Player player, final PacketHologram hologram, final Reward reward, final int size, final int index, final String crateName, final List<Location> locations, final ArmorStands firstStands, final ArmorStands secondStands, final List<ArmorStands> idleStands) {
        this.helper = helper;
        this.crate = crate;
        this.player = player;
        this.hologram = hologram;
        this.reward = reward;
        this.size = size;
        this.index = index;
        this.crateName = crateName;
        this.locations = locations;
        this.firstStands = firstStands;
        this.secondStands = secondStands;
        this.idleStands = idleStands;
        // The start is read once here, so the flight starts from the stand's position at
        // construction, not from wherever a later teleport left it.
        this.start = firstStands.getStand().getLocation();
        helper.setFinalReward(this);
        helper.setHologram(hologram);
        helper.setReward(reward);
    }

    @Override
    public void run() {
        this.helper.tick();
        // tick() comes before the read, so the first run gets 1. part is tick/STEPS, e.g. tick 4
        // gives 0.4 of the way, and min holds it at 1 so the point never passes the target.
        final int tick = this.helper.getTicks();
        final Location target = this.locations.get(this.index);
        final double part = Math.min(1.0, (double) tick / STEPS);
        final Location at = this.start.clone().add((target.getX() - this.start.getX()) * part, (target.getY() - this.start.getY()) * part, (target.getZ() - this.start.getZ()) * part);
        // The stands are teleported on the main thread, while the packet hologram is moved
        // straight from this async run, 1.4 blocks above the point.
        Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> {
            if (this.firstStands != null && this.firstStands.getStand() != null) {
                this.firstStands.getStand().teleport(at);
            }
            if (this.secondStands != null && this.secondStands.getStand() != null) {
                this.secondStands.getStand().teleport(at);
            }
        });
        if (this.hologram != null) {
            this.hologram.teleport(at.clone().add(0.0, 1.4, 0.0));
            this.hologram.update();
        }
        if (tick < STEPS) {
            return;
        }
        this.helper.cancelTask();
        // The reward is given on the main thread, with 0.0, only when reroll is off.
        if (!this.crate.isRerollEnabled()) {
            Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> this.reward.giveReward(this.player, this.crate, 0.0));
        }
        new ContrabandAnimationRewardFinal$2(this).runTask(MonthlyCrate.getInstance());
        this.idleStands.add(this.firstStands);
    }
}
