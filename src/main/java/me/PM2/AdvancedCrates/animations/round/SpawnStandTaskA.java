/*
 * Scheduled task that builds a stand addY above the location with a fixed right-arm pose and hands
 * it back through tempStand and the armorStands list.
 */
package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

class SpawnStandTaskA extends BukkitRunnable {

  /**
   * One-element holder: run writes the new stand into slot 0, so any code sharing the array sees
   * it afterwards.
   */
  final ArmorStands[] tempStand;
  final Location location;
  final double addY;
  final List armorStands;
  final Round2Animation animation;

  SpawnStandTaskA(Round2Animation animation, ArmorStands[] tempStand, Location location, double addY, List armorStands) {
    this.animation = animation;
    this.tempStand = tempStand;
    this.location = location;
    this.addY = addY;
    this.armorStands = armorStands;
  }

  @Override
  public void run() {

    // Cloning leaves the shared location unchanged; pose angles are given in degrees, so 275
    // becomes about 4.80 radians.
    tempStand[0] = new ArmorStands(
        new ArmorStandBuilder(location.clone().add(0, addY, 0)).hide().setRightArmPose(
            new EulerAngle(Math.toRadians(275), Math.toRadians(320), Math.toRadians(0))).build());
    armorStands.add(tempStand[0]);
  }
}
