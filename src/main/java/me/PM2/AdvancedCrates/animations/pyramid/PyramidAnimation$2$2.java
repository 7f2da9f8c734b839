/*
 * As a Bukkit task, removes each extra stand's entity from the world and then clears its wrapper,
 * working on the enclosing animation's extraStands collection.
 */
package me.PM2.AdvancedCrates.animations.pyramid;

import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$2$2 extends BukkitRunnable
{
    final PyramidAnimation$2 this$1;
    
    PyramidAnimation$2$2(final PyramidAnimation$2 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        this.this$1.this$0.extraStands.forEach(armorStands -> {
            armorStands.getStand().remove();
            armorStands.clear();
        });
    }
}
