/*
 * Removes the pouch animation's main armor stand, then any hologram stands; the null-or-empty
 * check lets it run before or without any hologram being spawned.
 */
package me.PM2.AdvancedCrates.animations.pouches;

import me.PM2.AdvancedCrates.ArmorStands;

import org.bukkit.scheduler.BukkitRunnable;

class PouchAnimation$2 extends BukkitRunnable {
  final PouchAnimation animation;

  PouchAnimation$2(PouchAnimation animation) {
    this.animation = animation;
  }

  @Override
  public void run() {
    animation.stand.getStand().remove();
    animation.stand.clear();

    if (animation.stands == null || animation.stands.isEmpty()) {
      return;
    }

    for (ArmorStands stand : animation.stands) {
      stand.getStand().remove();
      stand.clear();
    }
  }
}
