/*
 * Shows a small armor stand holding the first drawn reward on top of a crate for 60 ticks. After
 * that it removes the stand and hands the rewards over. The constructor draws the rewards and
 * schedules end. end passes MinionAnimation$3 to AnimationHelper.handOver as the giving step and
 * then releases the crate.
 */
package me.PM2.AdvancedCrates.animations.minion;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class MinionAnimation {
    final Crate crate;
    final Player player;
    final Location location;
    final List<Reward> rewards;
    final ArmorStands minion;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public MinionAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.rewards = AnimationHelper.drawRewards(crate, player);
        // a small stand on the crate holds up the first reward
        this.minion = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, 1.0, 0.5)).makeSmall().disableGravity().build());
        // With no rewards drawn, the stand stays empty-handed instead of failing on get(0).
        if (!this.rewards.isEmpty()) {
            this.minion.getStand().setItemInHand(this.rewards.get(0).getStack());
        }
        // The stand must live until end runs, which removes it; 60 ticks is three seconds.
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::end, 60L);
    }

    void end() {
        this.minion.getStand().remove();
        this.minion.clear();
        // The rewards are given through a MinionAnimation$3 task scheduled on the next tick, which
        // handOver receives as its callback.
        AnimationHelper.handOver(this.crate, this.player, this.rewards, () -> new MinionAnimation$3(this).runTask(MonthlyCrate.getInstance()));
        // The crate is released right after handOver is called.
        AnimationHelper.finish(this.crate, this.player, this.location);
    }
}
