/*
 * Runnable task that removes the PreCosmicAnimation's spawnStand entity and then calls clear() on
 * its holder, unlike PreCosmicAnimation$1, which only removes the entity.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import org.bukkit.scheduler.BukkitRunnable;

class PreCosmicAnimation$3
extends BukkitRunnable {
    final PreCosmicAnimation this$0;

    PreCosmicAnimation$3(PreCosmicAnimation animation) {
        this.this$0 = animation;
    }

    @Override
    public void run() {
        this.this$0.spawnStand.getStand().remove();
        this.this$0.spawnStand.clear();
    }
}
