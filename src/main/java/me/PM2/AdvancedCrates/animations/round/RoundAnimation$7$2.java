/*
 * Scheduled task that resends the real block at the animation's location to its player, undoing a
 * client-only block change. It reaches both through the enclosing RoundAnimation$7's outer
 * reference.
 */
package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$7$2 extends BukkitRunnable {
   final RoundAnimation$7 outer;

   RoundAnimation$7$2(RoundAnimation$7 outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      this.outer.outer.player.sendBlockChange(this.outer.outer.location, this.outer.outer.location.getBlock().getType(), this.outer.outer.location.getBlock().getData());
   }
}
