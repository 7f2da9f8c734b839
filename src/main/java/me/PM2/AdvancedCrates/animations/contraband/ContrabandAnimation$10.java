/*
 * Task that restores one captured player's view of the crate block. The crate's entity map is
 * keyed by the block location's toString() form.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$10
extends BukkitRunnable {
    final Player val$player;
    final ContrabandAnimation this$0;

    ContrabandAnimation$10(ContrabandAnimation contrabandAnimation, Player player) {
        this.this$0 = contrabandAnimation;
        this.val$player = player;
    }

    @Override
    public void run() {
        String string = ContrabandAnimation.getFlag();
        // When getFlag returns non-null and no entity is mapped for this location, a client-side
        // block change resends the block's current type and data. The method then returns.
        if (string != null && !this.this$0.crate.getItemsAdderEntities().containsKey(this.this$0.block.getLocation().toString())) {
            this.val$player.sendBlockChange(this.this$0.block.getLocation(), this.this$0.block.getType(), this.this$0.block.getData());
            return;
        }
        // Reached when the flag is null or an entity exists for the key; the mapped entity is
        // shown to the captured player.
        this.this$0.crate.getItemsAdderEntities().get(this.this$0.block.getLocation().toString()).show(this.val$player);
    }
}
