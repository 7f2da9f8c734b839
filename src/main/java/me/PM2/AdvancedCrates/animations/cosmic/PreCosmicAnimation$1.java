/*
 * Runnable task that removes the PreCosmicAnimation's spawnStand entity from the world, without
 * calling clear() on its holder.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import org.bukkit.scheduler.BukkitRunnable;

class PreCosmicAnimation$1
extends BukkitRunnable {
    final PreCosmicAnimation this$0;

    PreCosmicAnimation$1(PreCosmicAnimation animation) {
        this.this$0 = animation;
    }

    @Override
    public void run() {
        this.this$0.spawnStand.getStand().remove();
    }
}
