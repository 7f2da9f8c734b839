/*
 * Bukkit task that, when run, cancels the owning DisplayAnimation's animationTask so that task
 * gets no further runs.
 */
package me.PM2.AdvancedCrates.animations.display;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$2 extends BukkitRunnable {
    final DisplayAnimation animation;

    DisplayAnimation$2(final DisplayAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        this.animation.animationTask.cancel();
    }
}
