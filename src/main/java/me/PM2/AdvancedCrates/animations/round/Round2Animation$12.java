/*
 * Scheduled task that adds one hidden armor stand, with its right arm posed on all three axes,
 * near the best-prize location to the enclosing animation's armorStands collection.
 */
package me.PM2.AdvancedCrates.animations.round;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

class Round2Animation$12 extends BukkitRunnable {
    final Location bestPrize;
    final double finalAddY;
    final Round2Animation this$0;

    Round2Animation$12(Round2Animation animation, Location bestPrize, double finalAddY) {
        this.this$0 = animation;
        this.bestPrize = bestPrize;
        this.finalAddY = finalAddY;
    }

    @Override
    public void run() {
        // The location is cloned before add so that bestPrize stays put. The pose degrees (350,
        // 325, 345) are turned into radians, and the stand sits finalAddY up and 0.3 along Z.
        this.this$0.armorStands.add(new ArmorStands(new ArmorStandBuilder(this.bestPrize.clone().add(0.0, this.finalAddY, 0.3)).hide()
                .setRightArmPose(new EulerAngle(Math.toRadians(350.0), Math.toRadians(325.0), Math.toRadians(345.0))).build()));
    }
}
