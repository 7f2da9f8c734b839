package me.PM2.AdvancedCrates.animations.reveal;

import java.util.List;

import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$2 extends BukkitRunnable {
    final RevealAnimation animation;
    
    RevealAnimation$2(final RevealAnimation animation) {
        this.animation = animation;
    }
    
    @Override
    public void run() {
        for (int i = 0; i < this.animation.crate.rewardCount(); ++i) {
            this.animation.rewards.add(this.animation.crate.pickReward());
        }
        for (final Reward reward : (List<Reward>) this.animation.rewards) {
            final Object entity = this.animation.spawner.spawn(this.animation.location.clone().add(0.5, 1.0, 0.5), reward.getStack(), false, true);
            this.animation.entities.add(entity);
            this.animation.holders.add(this.animation.spawner.createLabel(entity));
            this.animation.holders.add(this.animation.spawner.createStand(entity));
            this.animation.holders.add(this.animation.spawner.createBase(entity));
            this.animation.particles.add(this.animation.spawner.createEffect(entity));
        }
        this.animation.rewardsReady = true;
    }
}
