/*
 * Runs when the minion animation ends: it gives each reward to the animation's player and crate
 * with a 0.0 argument, then passes the whole list to Utils.giveRewards.
 */
package me.PM2.AdvancedCrates.animations.minion;

import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class MinionAnimation$3 extends BukkitRunnable {
  final MinionAnimation animation;

  MinionAnimation$3(MinionAnimation animation) {
    this.animation = animation;
  }

  @Override
  public void run() {
    animation.rewards.forEach(reward -> reward.giveReward(animation.player, animation.crate, 0.0));
    Utils.giveRewards(animation.crate, animation.rewards, animation.player);
  }
}
