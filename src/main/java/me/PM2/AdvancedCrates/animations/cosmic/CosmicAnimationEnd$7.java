/*
 * Runnable task that tears down both stands of a CosmicAnimationEnd. For armorStands and then
 * stand, it removes the entity from the world and then calls clear() on its holder.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimationEnd$7
extends BukkitRunnable {
    final CosmicAnimationEnd this$0;

    CosmicAnimationEnd$7(CosmicAnimationEnd end) {
        this.this$0 = end;
    }

    @Override
    public void run() {
        this.this$0.armorStands.getStand().remove();
        this.this$0.armorStands.clear();
        this.this$0.stand.getStand().remove();
        this.this$0.stand.clear();
    }
}
