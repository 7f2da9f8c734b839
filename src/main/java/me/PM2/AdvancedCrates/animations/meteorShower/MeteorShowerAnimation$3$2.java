/*
 * Runs on the main thread once the meteor path is finished, and draws the crate's rewards into the
 * animation's shared lists. It then spawns one packet item per chosen reward above the center and
 * queues spawn, metadata, move and destroy packets for each item. Last, it sets done and calls
 * finish.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerAnimation$3$2 extends BukkitRunnable {
   final MeteorShowerAnimation$3 this$1;

   MeteorShowerAnimation$3$2(MeteorShowerAnimation$3 outer) {
      this.this$1 = outer;
   }

   @Override
   public void run() {
      MeteorShowerAnimation animation = this.this$1.this$0;

      // One draw for each reward slot, so getRewardAmount draws in all.
      for(int i = 0; i < animation.crate.getRewardAmount(); ++i) {
         // Once every reward of the crate has been drawn, the bonus rewards are moved into the remaining pool.
         if(animation.rewarding && animation.crate.getRewards().size() <= animation.crate.getRewardAmount() && i + 1 >= animation.crate.getRewards().size()) {
            // From this point on, draws pick from remainingRewards, and no more rewards are
            // appended to bonusRewards.
            animation.rewarding = false;
            animation.remainingRewards.addAll(animation.bonusRewards);
         }

         Reward reward;
         // Preset rewards in rewardPool are used first, taken at random and removed so none
         // repeats. The crate only picks once the pool is empty.
         if(!animation.rewardPool.isEmpty()) {
            reward = animation.rewardPool.get(ThreadLocalRandom.current().nextInt(0, animation.rewardPool.size()));
            animation.rewardPool.remove(reward);
         } else {
            // remainingRewards is wrapped in a new ArrayList here, so pickReward gets a list, not
            // the original collection.
            reward = animation.crate.pickReward(animation.rewarding?animation.bonusRewards:new ArrayList<>(animation.remainingRewards));
         }

         animation.chosenRewards.add(reward);
         if(animation.rewarding) {
            animation.bonusRewards.add(reward);
         }
      }

      for(Reward reward : animation.chosenRewards) {
         // The offset (0.5, 3, 0.5) puts each item over the middle of the center block, three
         // blocks up. center is cloned so add does not move it.
         Object item = animation.packets.spawnItem(animation.center.clone().add(0.5D, 3.0D, 0.5D), reward.getStack(), false, true);
         animation.spawned.add(item);
         animation.spawnPackets.add(animation.packets.getSpawnPacket(item));
         animation.spawnPackets.add(animation.packets.getMetadataPacket(item));
         animation.spawnPackets.add(animation.packets.getMovePacket(item));
         animation.destroyPackets.add(animation.packets.getDestroyPacket(item));
      }

      // done is set before finish is called.
      animation.done = true;
      animation.finish();
   }
}
