/*
 * Drives the roll above the contraband crate from an async repeating task. The first run spawns
 * the rolling stand, the next runs swap its held item for a random drawn reward, and the run at
 * STEPS stops the task and hands control to ContrabandAnimation.reveal.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;

// the roll above the crate: one step every 2 ticks, async
public class ContrabandAnimationReward implements Runnable {
    private static final int STEPS = 20;

    final RepeatingTaskHelper helper;
    final ContrabandAnimation animation;
    ArmorStands stands;

    public ContrabandAnimationReward(final RepeatingTaskHelper helper, final ContrabandAnimation animation) {
        this.helper = helper;
        this.animation = animation;
    }

    @Override
    public void run() {
        // The count is read before tick(), so the runs see 0, 1, … 20: 21 runs, about 40 ticks at
        // a 2-tick period. stands is assigned by the main-thread task from run 0, and the later
        // item swaps use it.
        final int tick = this.helper.getTicks();
        this.helper.tick();
        if (tick == 0) {
            Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> this.stands = new ArmorStands(new ArmorStandBuilder(this.animation.location.clone().add(0.5, 0.4, 0.5))
                    .hide().disableGravity().setRightArmPose(ContrabandAnimation.POSE).build()));
        } else if (tick < STEPS) {
            Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> this.stands.getStand().setItemInHand(this.animation.rewardList
                    .get(ThreadLocalRandom.current().nextInt(this.animation.rewardList.size())).getStack().clone()));
        } else if (tick == STEPS) {
            this.helper.cancelTask();
            MonthlyCrate.runningTasks.remove(this.helper);
            new ContrabandAnimationReward$1(this).runTask(MonthlyCrate.getInstance());
            this.animation.reveal();
        }
    }
}
