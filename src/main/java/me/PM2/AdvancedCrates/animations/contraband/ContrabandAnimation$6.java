/*
 * Task that restores the animation player's view of the crate block. It is the same as the
 * captured-player variant, but it targets the animation's own player field.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$6
extends BukkitRunnable {
    final ContrabandAnimation this$0;

    ContrabandAnimation$6(ContrabandAnimation contrabandAnimation) {
        this.this$0 = contrabandAnimation;
    }

    @Override
    public void run() {
        String string = ContrabandAnimation.getFlag();
        // A non-null flag with no entity mapped under the location's toString() key sends a
        // client-side block change with the block's current type and data.
        if (string != null && !this.this$0.crate.getItemsAdderEntities().containsKey(this.this$0.block.getLocation().toString())) {
            this.this$0.player.sendBlockChange(this.this$0.block.getLocation(), this.this$0.block.getType(), this.this$0.block.getData());
            return;
        }
        // Reached when the flag is null or the key exists; shows the mapped entity to the player.
        this.this$0.crate.getItemsAdderEntities().get(this.this$0.block.getLocation().toString()).show(this.this$0.player);
    }
}
