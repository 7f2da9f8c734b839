/*
 * Scheduled task that puts an item into one armor stand's hand and records that item in the
 * enclosing animation's standItems.
 */
package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class Round2Animation$14 extends BukkitRunnable {
    final int finalWhichStand;
    final ItemStack finalItemForHand1;
    final Round2Animation this$0;

    Round2Animation$14(Round2Animation animation, int finalWhichStand, ItemStack finalItemForHand1) {
        this.this$0 = animation;
        this.finalWhichStand = finalWhichStand;
        this.finalItemForHand1 = finalItemForHand1;
    }

    @Override
    public void run() {
        // finalWhichStand must be a valid index into armorStands at the moment the task runs.
        this.this$0.armorStands.get(this.finalWhichStand).getStand().setItemInHand(this.finalItemForHand1);
        // The key passed is the whole armorStands collection rather than the single stand just
        // changed.
        this.this$0.standItems.put(this.this$0.armorStands, this.finalItemForHand1);
    }
}
