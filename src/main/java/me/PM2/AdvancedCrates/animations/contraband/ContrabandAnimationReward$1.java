/*
 * Cleanup task for a ContrabandAnimationReward. It removes that object's stand entity, clears the
 * holder and nulls the field, reading its flag from ContrabandAnimation.getFlag.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimationReward$1
extends BukkitRunnable {
    final ContrabandAnimationReward this$0;

    ContrabandAnimationReward$1(ContrabandAnimationReward contrabandAnimationReward) {
        this.this$0 = contrabandAnimationReward;
    }

    @Override
    public void run() {
        String string = ContrabandAnimation.getFlag();
        this.this$0.stands.getStand().remove();
        if (string != null && this.this$0.stands == null) {
            return;
        }
        this.this$0.stands.clear();
        // Leaves the reward step with no stand holder after the entity is removed and the holder
        // is cleared.
        this.this$0.stands = null;
    }
}
