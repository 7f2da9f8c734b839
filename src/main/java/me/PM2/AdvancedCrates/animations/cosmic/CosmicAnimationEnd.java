package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.Collections;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.animations.round.RoundAnimation;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// the won item on a posed stand, the opening freed, the reward given and the crate's reward actions run; all removed 3 s later
public class CosmicAnimationEnd {
    private static final int[] SLOTS = {0, 1, 2};

    final RepeatingTaskHelper task;
    final Crate crate;
    final Player player;
    final Reward reward;
    final SimpleConfig config;
    final List<PacketHologram> holograms;
    final Location crateLocation;
    final ArmorStands stand;
    ArmorStands armorStands;
    boolean useDecimals;
    double amount;

    public CosmicAnimationEnd(final RepeatingTaskHelper task, final CosmicHelper helper, final Object itemEntity, final Location location, final ArmorStands stand, final List<PacketHologram> holograms, final Location crateLocation) {
        this.task = task;
        this.crate = helper.crate;
        this.player = helper.player;
        this.reward = helper.picked;
        this.config = this.crate.getConfig();
        this.stand = stand;
        this.holograms = holograms;
        this.crateLocation = crateLocation;
        task.setAnimationEnd(this);

        // the entry was removed on landing (CosmicAnimation$4/$5); the dropped item gives way to the item on the stand
        helper.entryStand.clear();
        helper.send(Collections.singletonList(helper.getDestroyPacket(itemEntity)));
        final ItemStack prize = this.reward.getStack().clone();
        if (Utils.fitsFirstDisplay(prize.getType())) {
            new CosmicAnimationEnd$1(this, location, prize).runTask(MonthlyCrate.getInstance());
        } else if (Utils.fitsSecondDisplay(prize.getType())) {
            if (Utils.isNewerVersion()) {
                new CosmicAnimationEnd$2(this, location, prize).runTask(MonthlyCrate.getInstance());
            } else {
                new CosmicAnimationEnd$4(this, location, prize).runTask(MonthlyCrate.getInstance());
            }
        } else {
            new CosmicAnimationEnd$3(this, location, prize).runTask(MonthlyCrate.getInstance());
        }

        // the opening is freed before the reward is handed over, so that a reroll started from the menu is not freed by end()
        AnimationHelper.finish(this.crate, this.player, this.crateLocation);
        if (this.crate.isRerollEnabled()) {
            new RerollReward(this.player, null, this.crate.getDisplayName(), this.crate, Collections.singletonList(this.reward), Collections.singletonList(prize), true).open();
        } else {
            this.reward.giveReward(this.player, this.crate, 0.0);
            this.runRewardActions();
            Utils.giveRewards(this.crate, Collections.singletonList(this.reward), this.player);
        }
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::end, 60L);
    }

    // as RoundAnimation$7 handles them (messages, broadcasts, the action's permission); the commands through $6 at once,
    // which reads the number from this object (its own permission path is a hidden key, so none is passed)
    private void runRewardActions() {
        RoundAnimation.runRewardActions(this.crate, this.player, (commands, permission, number) -> {
            this.useDecimals = false;
            this.amount = number;
            new CosmicAnimationEnd$6(this, commands.size(), commands, null).run();
        });
    }

    private void end() {
        new CosmicAnimationEnd$7(this).runTask(MonthlyCrate.getInstance());
        this.holograms.forEach(PacketHologram::destroy);
        MonthlyCrate.runningTasks.remove(this.task);
    }

    static int[] getSlots() {
        return SLOTS;
    }
}
