/*
 * Hands the animation's chosen rewards to its player, first calling each reward's giveReward with
 * the crate and 0.0, then passing the whole list to Utils.giveRewards.
 */
package me.PM2.AdvancedCrates.animations.reveal;

import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$3 extends BukkitRunnable {
    final RevealAnimation animation;
    
    RevealAnimation$3(final RevealAnimation animation) {
        this.animation = animation;
    }
    
    @Override
    public void run() {
        this.animation.rewards.forEach(reward -> reward.giveReward(this.animation.player, this.animation.crate, 0.0));
        Utils.giveRewards(this.animation.crate, this.animation.rewards, this.animation.player);
    }
}
