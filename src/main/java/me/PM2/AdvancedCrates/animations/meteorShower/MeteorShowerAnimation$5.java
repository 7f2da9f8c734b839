/*
 * Gives the opening player every chosen reward by calling giveReward with the crate and 0.0 on
 * each one, then passes the whole list to Utils.giveRewards.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerAnimation$5 extends BukkitRunnable {
   final MeteorShowerAnimation this$0;

   MeteorShowerAnimation$5(MeteorShowerAnimation animation) {
      this.this$0 = animation;
   }

   @Override
   public void run() {
      this.this$0.chosenRewards.forEach((Reward reward) -> {
         reward.giveReward(this.this$0.player, this.this$0.crate, 0.0D);
      });
      Utils.giveRewards(this.this$0.crate, this.this$0.chosenRewards, this.this$0.player);
   }
}
