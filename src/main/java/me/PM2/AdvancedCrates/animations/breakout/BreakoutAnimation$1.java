/*
 * Task that removes the animation's armor-stand entity from the world and then clears the stand
 * holder. The stand has to be taken from the holder before clear() empties it.
 */
package me.PM2.AdvancedCrates.animations.breakout;

import org.bukkit.scheduler.BukkitRunnable;

class BreakoutAnimation$1
extends BukkitRunnable {
    final BreakoutAnimation this$0;

    BreakoutAnimation$1(BreakoutAnimation breakoutAnimation) {
        this.this$0 = breakoutAnimation;
    }

    @Override
    public void run() {
        this.this$0.stands.getStand().remove();
        this.this$0.stands.clear();
    }
}
