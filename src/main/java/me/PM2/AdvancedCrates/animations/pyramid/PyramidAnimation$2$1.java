/*
 * Removes one pyramid group by the captured index: each stand in that group and the matching
 * single stand have their entity removed from the world, then their wrapper cleared.
 */
package me.PM2.AdvancedCrates.animations.pyramid;

import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$2$1 extends BukkitRunnable
{
    final int val$finalI;
    final PyramidAnimation$2 this$1;
    
    PyramidAnimation$2$1(final PyramidAnimation$2 this$1, final int val$finalI) {
        this.this$1 = this$1;
        this.val$finalI = val$finalI;
    }
    
    @Override
    public void run() {
        this.this$1.this$0.standGroups.get(this.val$finalI).forEach(armorStands -> {
            armorStands.getStand().remove();
            armorStands.clear();
        });
        // The same index picks the entry in singleStands, so both collections must line up index
        // for index.
        this.this$1.this$0.singleStands.get(this.val$finalI).getStand().remove();
        this.this$1.this$0.singleStands.get(this.val$finalI).clear();
    }
}
