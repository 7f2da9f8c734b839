/*
 * Scheduled cleanup for the animation's stands. When Round2Animation's state flag is nonzero, it
 * despawns and clears the animation stands and despawns the name stand, then clears the name
 * stand.
 */
package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$8$1 extends BukkitRunnable {
   final RoundAnimation$8 outer;

   RoundAnimation$8$1(RoundAnimation$8 outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      int flag = Round2Animation.getStateFlag();
      RoundAnimation animation = this.outer.animation;

      if (flag != 0) {
         // Null or empty stand lists are skipped.
         if (animation.animationStands != null && !animation.animationStands.isEmpty()) {
            animation.animationStands.forEach((st) -> {
               st.getStand().remove();
               st.clear();
            });
         }

         // Returning here when nameStand is null keeps the clear() below from running on a null
         // reference.
         if (animation.nameStand == null) {
            return;
         }

         animation.nameStand.getStand().remove();
      }

      // With a zero flag only this clear runs, and no stand entities are removed.
      animation.nameStand.clear();
   }
}
