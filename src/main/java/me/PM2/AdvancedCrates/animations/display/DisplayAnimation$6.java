/*
 * Task that builds the name stand: an armor stand made through hide, makeSmall and disableGravity,
 * placed 0.8 blocks above the crate location, centered on X and Z, and named finalName.
 */
package me.PM2.AdvancedCrates.animations.display;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$6 extends BukkitRunnable {
    final DisplayAnimation animation;
    final String finalName;

    DisplayAnimation$6(final DisplayAnimation animation, final String finalName) {
        this.animation = animation;
        this.finalName = finalName;
    }

    @Override
    public void run() {
        // The new stand replaces nameStand on the animation, and DisplayAnimation$3$4$1 later
        // removes and clears that field's stand.
        this.animation.nameStand = new ArmorStands(new ArmorStandBuilder(this.animation.location.clone().add(0.5, 0.8, 0.5)).hide().makeSmall().disableGravity().setCustomName(true, this.finalName).build());
    }
}
