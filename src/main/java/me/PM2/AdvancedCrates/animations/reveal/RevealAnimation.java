/*
 * Spins random crate items over the block until the rewards are drawn, then shows them and gives
 * them. The constructor shows the crate name and a spinning head, then starts tick every 2 ticks.
 * tick swaps the spinner item for STEPS - 1 calls and starts RevealAnimation$2 once. It then waits
 * until rewardsReady is set, spawns the reward display and runs RevealAnimation$1. end hands over
 * the rewards and restores the block. The rewards, packet lists and flags are shared with those
 * tasks.
 */
package me.PM2.AdvancedCrates.animations.reveal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class RevealAnimation {
    /**
     * Call number STEPS starts the draw, reached 1 + 29 * 2 = 59 ticks after opening.
     */
    private static final int STEPS = 30;

    final Crate crate;
    final Player player;
    final Location location;
    final Set<Player> viewers;
    final AnimationHelper packets;
    final List<Reward> permitted;
    final List<Reward> rewards = new ArrayList<>();
    final List<Object> entities = new ArrayList<>();
    final List<Object> spawnPackets = new ArrayList<>();
    final List<Object> destroyPackets = new ArrayList<>();
    final List<Item> items = new ArrayList<>();
    final PacketHologram outline;
    final PacketHologram spinner;
    PacketHologram display;
    boolean rewardsReady;
    boolean revealed;
    boolean started;
    boolean done;
    boolean ended;
    BukkitTask task;
    int step;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public RevealAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.viewers = AnimationHelper.getViewers(player, location);
        this.packets = new AnimationHelper(crate, this.viewers);
        // The rewards this player may receive, taken from the crate's permission rewards.
        this.permitted = AnimationHelper.getPermitted(crate.getPermissionRewards(), player);
        // the crate's name over a spinner that runs through its rewards until they are revealed
        this.outline = this.packets.register(new PacketHologram(location.clone().add(0.5, 2.2, 0.5), crate.getDisplayName()));
        this.viewers.forEach(viewer -> this.outline.show(viewer, true));
        this.spinner = this.packets.spawnHead(location.clone().add(0.5, 1.2, 0.5), this.randomItem());
        this.task = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), this::tick, 1L, 2L);
    }

    private ItemStack randomItem() {
        final List<Reward> all = this.crate.getRewards();
        // A crate with no rewards spins air instead of failing on nextInt(0).
        return all.isEmpty() ? new ItemStack(Material.AIR) : all.get(ThreadLocalRandom.current().nextInt(all.size())).getStack();
    }

    void tick() {
        // After the reveal the timer keeps firing until stopEffects cancels it; this check makes
        // those calls do nothing.
        if (this.done || this.revealed) {
            return;
        }
        // Calls 1 to 29 show a new random item each time.
        if (++this.step < STEPS) {
            this.spinner.setItem(this.randomItem());
            this.spinner.update();
            return;
        }
        // Only one call has step equal to STEPS, so RevealAnimation$2 starts once.
        if (this.step == STEPS) {
            new RevealAnimation$2(this).runTask(MonthlyCrate.getInstance());
            return;
        }
        // From step 31 on, each call only checks whether the rewards are ready.
        if (!this.rewardsReady) {
            return;
        }
        // the rewards are drawn: their items appear over the crate, the first one's name above them
        this.revealed = true;
        this.packets.send(this.spawnPackets);
        if (!this.rewards.isEmpty()) {
            final ItemStack item = this.rewards.get(0).getStack();
            // The label uses the item's custom display name when it has one, otherwise
            // Utils.getItemName.
            this.display = this.packets.register(new PacketHologram(location.clone().add(0.5, 1.9, 0.5), item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : Utils.getItemName(item)));
            this.viewers.forEach(viewer -> this.display.show(viewer, true));
        }
        // RevealAnimation$1 gets the crate and player for the next stage.
        new RevealAnimation$1(this, this.crate, this.player).runTask(MonthlyCrate.getInstance());
    }

    void stopEffects() {
        // The spin timer runs until this is called; tick does not cancel it itself.
        this.task.cancel();
    }

    // reached from both steps that end the reveal, so only the first call gives and cleans up
    void end() {
        if (this.ended) {
            return;
        }
        this.ended = true;
        // Destroy packets go out before the helper is destroyed, while it can still send them.
        this.packets.send(this.destroyPackets);
        this.packets.destroy();
        // The rewards are given by a RevealAnimation$3 task on the next tick, passed to handOver
        // as the callback.
        AnimationHelper.handOver(this.crate, this.player, this.rewards, () -> new RevealAnimation$3(this).runTask(MonthlyCrate.getInstance()));
        // after the bookkeeping step ($1$2 frees the opener and still reads the player's opening locations): the crate block back, the location freed
        Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> {
            this.player.sendBlockChange(this.location, this.location.getBlock().getType(), this.location.getBlock().getData());
            this.crate.finishOpening(this.player, this.location);
        });
    }
}
