package me.PM2.AdvancedCrates.animations.meteorShower;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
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

      for(int i = 0; i < animation.crate.getMaxPlayers(); ++i) {
         // Once the last location is reached, the bonus rewards are moved into the remaining pool.
         if(animation.rewarding && animation.crate.getLocations().size() <= animation.crate.getMaxPlayers() && i + 1 >= animation.crate.getLocations().size()) {
            animation.rewarding = false;
            animation.remainingRewards.addAll(animation.bonusRewards);
         }

         Reward reward;
         if(!animation.rewardPool.isEmpty()) {
            reward = (Reward)animation.rewardPool.get(ThreadLocalRandom.current().nextInt(0, animation.rewardPool.size()));
            animation.rewardPool.remove(reward);
         } else {
            Crate crate = animation.crate;
            List list = animation.rewarding?animation.bonusRewards:new ArrayList(animation.remainingRewards);
            reward = crate.roll(list);
         }

         animation.chosenRewards.add(reward);
         if(animation.rewarding) {
            animation.bonusRewards.add(reward);
         }
      }

      for(Reward reward : animation.chosenRewards) {
         Object item = animation.packets.spawnItem(animation.center.clone().add(0.5D, 3.0D, 0.5D), reward.getStack(), false, true);
         animation.spawned.add(item);
         animation.packetIds.add(animation.packets.createMetadata(item));
         animation.packetIds.add(animation.packets.createEquipment(item));
         animation.packetIds.add(animation.packets.createMove(item));
         animation.lines.add(animation.packets.createLabel(item));
      }

      animation.done = true;
      animation.finish();
   }
}
