/*
 * Scheduled task that hands out the airstrike animation's rewards to its player. Each reward's own
 * giveReward runs first, and then Utils.giveRewards receives the crate, the whole reward list and
 * the player.
 */
package me.PM2.AdvancedCrates.animations.airStrike;

import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class AirStrikeAnimation$4
extends BukkitRunnable {
    final AirStrikeAnimation this$0;

    AirStrikeAnimation$4(AirStrikeAnimation airStrikeAnimation) {
        this.this$0 = airStrikeAnimation;
    }

    @Override
    public void run() {
        // Each reward in the shared list is given individually, with 0.0 as the third argument,
        // before the batch call below.
        this.this$0.rewards.forEach(reward -> reward.giveReward(this.this$0.player, this.this$0.crate, 0.0));
        Utils.giveRewards(this.this$0.crate, this.this$0.rewards, this.this$0.player);
    }
}
