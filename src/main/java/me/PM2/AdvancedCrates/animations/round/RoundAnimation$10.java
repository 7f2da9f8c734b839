/*
 * Scheduled task that resends the block actually at the animation's location to one player. This
 * makes their client show the real block again after a client-only change.
 */
package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$10 extends BukkitRunnable {
   final Player player;
   final RoundAnimation animation;

   RoundAnimation$10(RoundAnimation animation, Player player) {
      this.animation = animation;
      this.player = player;
   }

   @Override
   public void run() {
      this.player.sendBlockChange(this.animation.location, this.animation.location.getBlock().getType(), this.animation.location.getBlock().getData());
   }
}
