/*
 * Cleanup task that removes the animation's stand entity, clears the holder and sets the field to
 * null.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$3
extends BukkitRunnable {
    final ContrabandAnimation this$0;

    ContrabandAnimation$3(ContrabandAnimation contrabandAnimation) {
        this.this$0 = contrabandAnimation;
    }

    @Override
    public void run() {
        String string = ContrabandAnimation.getFlag();
        this.this$0.stands.getStand().remove();
        if (string != null && this.this$0.stands == null) {
            return;
        }
        this.this$0.stands.clear();
        // Leaves the animation with no stand holder, so any later code on this field sees null.
        this.this$0.stands = null;
    }
}
