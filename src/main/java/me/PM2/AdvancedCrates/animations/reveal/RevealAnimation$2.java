/*
 * Picks the animation's rewards, builds a client-side item entity and its packets for each, and
 * finally sets rewardsReady to mark the lists as filled.
 */
package me.PM2.AdvancedCrates.animations.reveal;

import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$2 extends BukkitRunnable {
    final RevealAnimation animation;
    
    RevealAnimation$2(final RevealAnimation animation) {
        this.animation = animation;
    }
    
    @Override
    public void run() {
        // One pickReward call per reward slot, so an amount of 3 appends three entries; the
        // rewards list is added to, not cleared.
        for (int i = 0; i < this.animation.crate.getRewardAmount(); ++i) {
            this.animation.rewards.add(this.animation.crate.pickReward(this.animation.permitted));
        }
        for (final Reward reward : this.animation.rewards) {
            // Adding (0.5, 1.0, 0.5) to a block at (10, 64, -3) gives (10.5, 65.0, -2.5), centring
            // the item one block up; clone keeps the animation's own location unchanged.
            final Object entity = this.animation.packets.spawnItem(this.animation.location.clone().add(0.5, 1.0, 0.5), reward.getStack(), false, true);
            this.animation.entities.add(entity);
            // Spawn, metadata and move packets are queued in that order for each item, while its
            // destroy packet is kept separately for later removal.
            this.animation.spawnPackets.add(this.animation.packets.getSpawnPacket(entity));
            this.animation.spawnPackets.add(this.animation.packets.getMetadataPacket(entity));
            this.animation.spawnPackets.add(this.animation.packets.getMovePacket(entity));
            this.animation.destroyPackets.add(this.animation.packets.getDestroyPacket(entity));
        }
        this.animation.rewardsReady = true;
    }
}
