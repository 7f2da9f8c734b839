/*
 * Scheduled task that builds one hidden armor stand with a posed right arm at a location raised by
 * finalAddY. It passes the stand back through a one-element array and appends it to a shared list.
 */
package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

class Round2Animation$2 extends BukkitRunnable {
    final ArmorStands[] tempStandReal;
    final Location location;
    final double finalAddY;
    final List armorStandReal;
    final Round2Animation this$0;

    Round2Animation$2(Round2Animation animation, ArmorStands[] tempStandReal, Location location, double finalAddY, List armorStandReal) {
        this.this$0 = animation;
        this.tempStandReal = tempStandReal;
        this.location = location;
        this.finalAddY = finalAddY;
        this.armorStandReal = armorStandReal;
    }

    @Override
    public void run() {
        // The one-element array lets the stand built here be read through the same array reference
        // held by whoever created this task. Cloning keeps the given location from being moved by
        // add.
        this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0))
                .hide().setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), Math.toRadians(0.0))).build());
        // If the task runs more than once, slot 0 keeps only the newest stand, while the list
        // keeps every one added.
        this.armorStandReal.add(this.tempStandReal[0]);
    }
}
