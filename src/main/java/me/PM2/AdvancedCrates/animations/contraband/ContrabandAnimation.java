/*
 * Runs the contraband opening: a posed stand holds the crate block's item, a roll of random reward
 * items plays above it, and then each drawn reward flies out to its own slot on a half circle. The
 * constructor draws the rewards, computes the slots, queues per-viewer setup and starts
 * ContrabandAnimationReward as an async repeating task registered in MonthlyCrate.runningTasks.
 * When that roll ends it calls reveal, which queues one flight task per reward and schedules end.
 * end tears down the flights, holograms and stands, then either takes the reroll path or gives the
 * rewards.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ContrabandAnimation {
    /**
     * Right-arm pose shared by the stands built here and by ContrabandAnimationReward: 260° and
     * 315°, converted to radians.
     */
    static final EulerAngle POSE = new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), 0.0);
    private static final String FLAG = "0";

    final Crate crate;
    final String crateName;
    final Player player;
    final Block block;
    final Location location;
    final Set<Player> viewers;
    final List<Reward> rewardList = new ArrayList<>();
    final List<Location> locations = new ArrayList<>();
    final List<ArmorStands> idleStands = new ArrayList<>();
    final List<RepeatingTaskHelper> finals = new ArrayList<>();
    ArmorStands stands;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public ContrabandAnimation(final Crate crate, final String crateName, final Player player, final Location location) {
        this.crate = crate;
        this.crateName = crateName;
        this.player = player;
        this.location = location;
        this.block = location.getBlock();

        this.rewardList.addAll(AnimationHelper.drawRewards(crate, player));
        final int size = this.rewardList.size();
        for (int i = 0; i < size; i++) {
            // The angles stay strictly between 0 and π, so the slots spread over a half circle of
            // radius 1.5 around the block centre, on its +z side. With three rewards the angles
            // are π/4, π/2 and 3π/4; the middle slot lands at x+0.5, z+2.0, 0.6 above the base.
            final double angle = Math.PI * (i + 1) / (size + 1);
            this.locations.add(location.clone().add(0.5 + 1.5 * Math.cos(angle), 0.6, 0.5 + 1.5 * Math.sin(angle)));
        }

        this.viewers = AnimationHelper.getViewers(player, location);
        this.viewers.forEach(viewer -> new ContrabandAnimation$9(this, viewer).runTask(MonthlyCrate.getInstance()));

        // a stand holding the crate block stands in for it while the rewards are rolled
        this.stands = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, -0.4, 0.5)).hide().disableGravity().setRightArmPose(POSE).build());
        this.stands.getStand().setItemInHand(new ItemStack(this.block.getType()));

        final RepeatingTaskHelper helper = new RepeatingTaskHelper();
        final ContrabandAnimationReward roll = new ContrabandAnimationReward(helper, this);
        helper.setAnimationReward(roll);
        // The roll runs off the main thread every 2 ticks from the first tick. The helper keeps
        // its task id so the roll can cancel itself, and runningTasks holds the helper while it
        // runs.
        helper.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), roll, 0L, 2L));
        MonthlyCrate.runningTasks.add(helper);
    }

    // called by ContrabandAnimationReward when the roll ends: each reward flies to its place
    void reveal() {
        // reveal is reached from the async roll, so all entity and hologram work is moved onto the
        // main thread here.
        Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> {
            final List<ItemStack> items = new ArrayList<>();
            for (int i = 0; i < this.rewardList.size(); i++) {
                final Reward reward = this.rewardList.get(i);
                final ItemStack item = reward.getStack().clone();
                items.add(item);
                final ArmorStands holoReal = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.5, -0.4, 0.5)).hide().disableGravity().setRightArmPose(POSE).build());
                holoReal.getStand().setItemInHand(item);
                // This stays null when NameTagAPI has no handler; end checks the hologram for null
                // before destroying it.
                PacketHologram holo = null;
                if (NameTagAPI.getHandler() != null) {
                    holo = new PacketHologram(this.location.clone().add(0.5, 1.0, 0.5), item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : Utils.getItemName(item));
                    final PacketHologram shown = holo;
                    this.viewers.forEach(viewer -> shown.show(viewer, true));
                }
                final RepeatingTaskHelper helper = new RepeatingTaskHelper();
                this.finals.add(helper);
                MonthlyCrate.runningTasks.add(helper);
                new ContrabandAnimation$4(this, holoReal, helper, holo, reward, i).runTask(MonthlyCrate.getInstance());
            }
            // The delay is 60 ticks: the flights take STEPS runs at 2 ticks each, 20 ticks, and
            // everything is torn down 40 ticks after that.
            Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), () -> this.end(items), ContrabandAnimationRewardFinal.STEPS * 2L + 40L);
        });
    }

    private void end(final List<ItemStack> items) {
        // Each flight registered in finals is stopped through its final task, its name hologram is
        // destroyed and its helper is dropped from runningTasks.
        this.finals.forEach(helper -> {
            new ContrabandAnimationRewardFinal$1(helper.getFinalReward()).runTask(MonthlyCrate.getInstance());
            if (helper.getHologram() != null) {
                helper.getHologram().destroy();
            }
            MonthlyCrate.runningTasks.remove(helper);
        });
        this.idleStands.clear();
        new ContrabandAnimation$3(this).runTask(MonthlyCrate.getInstance());
        this.viewers.forEach(viewer -> {
            if (viewer != this.player) {
                new ContrabandAnimation$10(this, viewer).runTask(MonthlyCrate.getInstance());
            }
        });
        new ContrabandAnimation$6(this).runTask(MonthlyCrate.getInstance());

        // With reroll on, the cloned items go to $5 and nothing is given here; otherwise
        // Utils.giveRewards gets the whole drawn list. finish runs in both cases.
        if (this.crate.isRerollEnabled()) {
            new ContrabandAnimation$5(this, items).runTask(MonthlyCrate.getInstance());
        } else {
            Utils.giveRewards(this.crate, this.rewardList, this.player);
        }
        AnimationHelper.finish(this.crate, this.player, this.location);
    }

    /**
     * getFlag and getKey both return the same FLAG constant.
     */
    static String getFlag() {
        return FLAG;
    }

    static String getKey() {
        return FLAG;
    }
}
