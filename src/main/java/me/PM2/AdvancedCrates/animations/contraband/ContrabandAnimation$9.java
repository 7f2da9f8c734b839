/*
 * Task that hides the crate block from one captured player, using the location's toString() as the
 * entity-map key.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$9
extends BukkitRunnable {
    final Player val$pl;
    final ContrabandAnimation this$0;

    ContrabandAnimation$9(ContrabandAnimation contrabandAnimation, Player player) {
        this.this$0 = contrabandAnimation;
        this.val$pl = player;
    }

    @Override
    public void run() {
        String string = ContrabandAnimation.getFlag();
        // When getFlag returns non-null and no entity is mapped here, the player is sent a
        // client-side change to AIR with data 0. The real block is not modified.
        if (string != null && !this.this$0.crate.getItemsAdderEntities().containsKey(this.this$0.block.getLocation().toString())) {
            this.val$pl.sendBlockChange(this.this$0.block.getLocation(), Material.AIR, (byte)0);
            return;
        }
        // Otherwise the mapped entity is hidden from that player only.
        this.this$0.crate.getItemsAdderEntities().get(this.this$0.block.getLocation().toString()).hide(this.val$pl);
    }
}
