/*
 * Keeps a reference to a DisplayAnimation$3 and, when run, only schedules DisplayAnimation$3$4$1
 * on the main thread, passing itself along.
 */
package me.PM2.AdvancedCrates.animations.display;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$4 extends BukkitRunnable {
    final DisplayAnimation$3 this$1;

    DisplayAnimation$3$4(final DisplayAnimation$3 o) {
        this.this$1 = o;
    }

    @Override
    public void run() {
        new DisplayAnimation$3$4$1(this).runTask(MonthlyCrate.getInstance());
    }
}
