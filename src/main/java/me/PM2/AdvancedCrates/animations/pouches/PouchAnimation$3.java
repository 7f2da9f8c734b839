/*
 * Spawns the pouch hologram below the main stand and stores its stands on the animation for later
 * removal.
 */
package me.PM2.AdvancedCrates.animations.pouches;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class PouchAnimation$3 extends BukkitRunnable {
  final PouchAnimation animation;

  PouchAnimation$3(PouchAnimation animation) {
    this.animation = animation;
  }

  @Override
  public void run() {
    Location location = animation.stand.getStand().getLocation().clone();
    // The clone leaves the stand's own location unchanged; the offset is 1.5 - 2.0 = -0.5 when
    // raised, else 1.25 - 2.0 = -0.75.
    animation.stands =
        MonthlyCrate.spawnHologram(location.add(0.0, (animation.raised ? 1.5 : 1.25) - 2.0, 0.0),
            animation.player,
            animation.crate,
            animation.revealed ? animation.revealedLines : animation.hiddenLines);
  }
}
