/*
 * RoundAnimation starts this off the main thread after an armor-stand roll ends, and run only
 * hands over to RoundAnimation$8$1, which is scheduled on the main thread.
 */
package me.PM2.AdvancedCrates.animations.round;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$8 extends BukkitRunnable {
   final RoundAnimation animation;

   RoundAnimation$8(RoundAnimation animation) {
      this.animation = animation;
   }

   @Override
   public void run() {
      new RoundAnimation$8$1(this).runTask(MonthlyCrate.getInstance());
   }
}
