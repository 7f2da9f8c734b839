/*
 * Scheduled task that gives the breakout animation's rewards to its player. It first calls
 * giveReward on each reward, then passes the crate, the full list and the player to
 * Utils.giveRewards.
 */
package me.PM2.AdvancedCrates.animations.breakout;

import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class BreakoutAnimation$3
extends BukkitRunnable {
    final BreakoutAnimation this$0;

    BreakoutAnimation$3(BreakoutAnimation breakoutAnimation) {
        this.this$0 = breakoutAnimation;
    }

    @Override
    public void run() {
        // Every reward is given one by one with 0.0 as the last argument before the batch call.
        this.this$0.rewards.forEach(reward -> reward.giveReward(this.this$0.player, this.this$0.crate, 0.0));
        Utils.giveRewards(this.this$0.crate, this.this$0.rewards, this.this$0.player);
    }
}
