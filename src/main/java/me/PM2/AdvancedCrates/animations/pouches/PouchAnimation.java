/*
 * Raises a hidden armor stand holding a head out of a crate, opens it and gives the drawn rewards.
 * The constructor draws the rewards and builds two sets of hologram text: the crate's own lines,
 * and one line per reward. It then starts rise every 2 ticks. rise lifts the stand for STEPS calls
 * and then cancels itself, sets the raised and revealed flags, and schedules end 60 ticks later.
 * end passes give to AnimationHelper.handOver, and give pays out and runs the crate's reward
 * actions.
 */
package me.PM2.AdvancedCrates.animations.pouches;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.animations.round.RoundAnimation;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class PouchAnimation {
    /**
     * Number of 0.05-block lifts, so the stand rises half a block in total.
     */
    private static final int STEPS = 10;

    final Crate crate;
    final Player player;
    final Location location;
    final List<Reward> rewards;
    final List<String> hiddenLines;
    final List<String> revealedLines = new ArrayList<>();
    final ArmorStands stand;
    List<ArmorStands> stands;
    boolean raised;
    boolean revealed;
    BukkitTask task;
    int step;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public PouchAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.rewards = AnimationHelper.drawRewards(crate, player);
        // the crate's lines while the pouch is closed, the rewards' names once it is open
        this.hiddenLines = crate.getHologramLines();
        for (final Reward reward : this.rewards) {
            final ItemStack item = reward.getStack();
            // A reward whose item has a custom display name shows that name; otherwise the line
            // comes from Utils.getItemName.
            this.revealedLines.add(item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : Utils.getItemName(item));
        }
        // The stand starts half a block below the block's base and ends level with it after STEPS
        // lifts.
        this.stand = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, -0.5, 0.5)).hide().disableGravity().build());
        this.stand.getStand().setItemInHand(XMaterial.PLAYER_HEAD.parseItem());
        new PouchAnimation$3(this).runTask(MonthlyCrate.getInstance());
        // rise first runs one tick after opening and then every 2 ticks.
        this.task = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), this::rise, 1L, 2L);
    }

    // the pouch rises out of the crate, then opens
    void rise() {
        // Calls 1 to 10 lift the stand; call 11 falls through and ends the rising. That is about
        // 21 ticks after opening.
        if (++this.step <= STEPS) {
            this.stand.getStand().teleport(this.stand.getStand().getLocation().add(0.0, 0.05, 0.0));
            return;
        }
        // The timer is cancelled first, so the reveal code below runs exactly once.
        this.task.cancel();
        this.raised = true;
        this.revealed = true;
        // stands is not set in the constructor, so it can still be null here.
        if (this.stands != null) {
            this.stands.forEach(line -> {
                line.getStand().remove();
                line.clear();
            });
        }
        // PouchAnimation$3 runs again, now with revealed set, one tick later.
        new PouchAnimation$3(this).runTask(MonthlyCrate.getInstance());
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::end, 60L);
    }

    void end() {
        new PouchAnimation$2(this).runTask(MonthlyCrate.getInstance());
        // give is the callback handOver receives; finish is called right after it.
        AnimationHelper.handOver(this.crate, this.player, this.rewards, this::give);
        AnimationHelper.finish(this.crate, this.player, this.location);
    }

    void give() {
        // Each reward is given with 0.0 as its third argument.
        this.rewards.forEach(reward -> reward.giveReward(this.player, this.crate, 0.0));
        // the crate's reward actions as RoundAnimation$7 handles them, the commands through $4
        RoundAnimation.runRewardActions(this.crate, this.player, (commands, permission, number) -> new PouchAnimation$4(this, commands, number, number > Integer.MAX_VALUE).runTask(MonthlyCrate.getInstance()));
        Utils.giveRewards(this.crate, this.rewards, this.player);
    }
}
