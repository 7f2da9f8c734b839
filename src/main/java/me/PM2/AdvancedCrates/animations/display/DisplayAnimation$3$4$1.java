/*
 * Tears down the animation's armor stands: the display stand, every reward stand and item stand,
 * and the name stand, each removed from the world and then cleared in its wrapper.
 */
package me.PM2.AdvancedCrates.animations.display;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$4$1 extends BukkitRunnable {
    final DisplayAnimation$3$4 parent;

    DisplayAnimation$3$4$1(final DisplayAnimation$3$4 o) {
        this.parent = o;
    }

    @Override
    public void run() {
        this.parent.this$1.animation.displayStand.getStand().remove();
        this.parent.this$1.animation.displayStand.clear();
        // Both lists are walked in full, and an empty list is simply passed over.
        this.parent.this$1.animation.rewardStands.forEach(stands -> {
            stands.getStand().remove();
            stands.clear();
        });
        this.parent.this$1.animation.itemStands.forEach(stands -> {
            stands.getStand().remove();
            stands.clear();
        });
        this.parent.this$1.animation.nameStand.getStand().remove();
        this.parent.this$1.animation.nameStand.clear();
    }
}
