/*
 * Holds the crate, player and animation, and when run schedules two follow-up tasks on the plugin
 * instance, both 160 ticks later: one tears down the animation's visuals, the other updates crate
 * and player bookkeeping.
 */
package me.PM2.AdvancedCrates.animations.reveal;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$1 extends BukkitRunnable {
    final Crate crate;
    final Player player;
    final RevealAnimation animation;
    
    RevealAnimation$1(final RevealAnimation animation, final Crate crate, final Player player) {
        this.animation = animation;
        this.crate = crate;
        this.player = player;
    }
    
    @Override
    public void run() {
        // At the normal rate of 20 ticks per second, 160 ticks is 8 seconds.
        new RevealAnimation$1$1(this).runTaskLater(MonthlyCrate.getInstance(), 160L);
        new RevealAnimation$1$2(this).runTaskLater(MonthlyCrate.getInstance(), 160L);
    }
}
