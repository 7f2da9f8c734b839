/*
 * Task that starts the final stage for one reward in the contraband animation. It builds a new
 * hidden, gravity-free armor stand at the location of the captured holoReal stand. It then
 * schedules ContrabandAnimationRewardFinal as an async repeating task. The captured helper,
 * hologram, reward and index are passed along with the animation's crate, player, reward-list
 * size, crate name, locations and idle stands.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$4
extends BukkitRunnable {
    final PacketHologram val$holo;
    final Reward val$reward;
    final ArmorStands val$holoReal;
    final int val$index;
    final RepeatingTaskHelper val$taskHelper2;
    final ContrabandAnimation this$0;

    ContrabandAnimation$4(ContrabandAnimation contrabandAnimation, ArmorStands armorStands, RepeatingTaskHelper repeatingTaskHelper, PacketHologram packetHologram, Reward reward, int n) {
        this.this$0 = contrabandAnimation;
        this.val$holoReal = armorStands;
        this.val$taskHelper2 = repeatingTaskHelper;
        this.val$holo = packetHologram;
        this.val$reward = reward;
        this.val$index = n;
    }

    @Override
    public void run() {
        // The new stand starts where holoReal's stand currently stands, so both begin from the
        // same point.
        ArmorStands armorStands = new ArmorStands(new ArmorStandBuilder(this.val$holoReal.getStand().getLocation()).hide().disableGravity().build());
        // Delay 0 and period 2 ticks: the task first runs on the next scheduler pass and then
        // every 2 ticks, which is 10 times a second at 20 ticks per second. Being async, it runs
        // off the main server thread. The returned id is stored in the captured helper.
        this.val$taskHelper2.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new ContrabandAnimationRewardFinal(this.val$taskHelper2, this.this$0.crate, this.this$0.player, this.val$holo, this.val$reward, this.this$0.rewardList.size(), this.val$index, this.this$0.crateName, this.this$0.locations, this.val$holoReal, armorStands, this.this$0.idleStands), 0L, 2L));
    }
}
