/*
 * Runnable task that, when run, stores a new hidden, gravity-free stand in the owning
 * CosmicAnimationEnd's armorStands. The stand sits 0.15 blocks below a clone of the captured
 * location, with its right arm at 275, 320 and 0 degrees.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

class CosmicAnimationEnd$2
extends BukkitRunnable {
    final Location val$loc;
    final ItemStack val$prize;
    final CosmicAnimationEnd this$0;

    CosmicAnimationEnd$2(CosmicAnimationEnd end, Location location, ItemStack itemStack) {
        this.this$0 = end;
        this.val$loc = location;
        this.val$prize = itemStack;
    }

    @Override
    public void run() {
        this.this$0.armorStands = new ArmorStands(new ArmorStandBuilder(this.val$loc.clone().add(0.0, -0.15, 0.0)).hide().disableGravity().setRightArmPose(new EulerAngle(Math.toRadians(275.0), Math.toRadians(320.0), Math.toRadians(0.0))).build());
        // This line reads the stand that was just stored in armorStands, so it must come after the
        // assignment above. It gives the captured prize to that stand.
        this.this$0.armorStands.getStand().setItemInHand(this.val$prize);
    }
}
