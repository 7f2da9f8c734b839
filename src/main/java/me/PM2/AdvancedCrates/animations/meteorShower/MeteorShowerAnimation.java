/*
 * Drops four meteors onto a crate and then shows and gives the drawn rewards. The constructor sets
 * up the reward lists and starts one asynchronous repeating task per meteor along an interpolated
 * path to the spot above the block. Only the last meteor's task differs from the others. finish
 * sends the gathered spawn packets, and 60 ticks later sends the destroy packets, hands the chosen
 * rewards over and releases the crate. The packet lists and chosenRewards are shared with those
 * tasks.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MeteorShowerAnimation {
    /**
     * The loop runs from 0 to METEORS inclusive, so there are METEORS + 1 meteors in all.
     */
    private static final int METEORS = 3;
    /**
     * Number of positions on each meteor's path from the sky to the crate.
     */
    private static final int STEPS = 20;

    final Crate crate;
    final Player player;
    final Location center;
    final Set<Player> viewers;
    final AnimationHelper packets;
    final List<Reward> rewardPool;
    final List<Reward> remainingRewards;
    final List<Reward> bonusRewards;
    final List<Reward> chosenRewards = new ArrayList<>();
    boolean rewarding;
    final List<Object> spawned = new ArrayList<>();
    final List<Object> spawnPackets = new ArrayList<>();
    final List<Object> destroyPackets = new ArrayList<>();
    boolean done;
    final List<String> textures = new ArrayList<>();
    final ItemStack headItem = XMaterial.PLAYER_HEAD.parseItem();
    final Location headLocation;
    PacketHologram headHologram;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public MeteorShowerAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.center = location;
        this.viewers = AnimationHelper.getViewers(player, location);
        this.packets = new AnimationHelper(crate, this.viewers);
        // A separate copy of the crate's reward list.
        this.rewardPool = new ArrayList<>(crate.getRewards());
        this.remainingRewards = AnimationHelper.getPermitted(crate.getPermissionRewards(), player);
        // bonusRewards starts as a copy of the permitted rewards and is a separate list from
        // remainingRewards.
        this.bonusRewards = new ArrayList<>(this.remainingRewards);
        this.rewarding = crate.isUniqueRewards();
        this.headLocation = location.clone().add(0.5, 1.0, 0.5);

        // meteors fall onto the crate one after another; the last one draws the rewards where it lands
        for (int i = 0; i <= METEORS; i++) {
            // Each meteor starts 15 blocks up, up to 4 blocks off the block centre on x and z, for
            // example (+2.7, 15, -1.3) from the centre.
            final Location from = location.clone().add(0.5 + ThreadLocalRandom.current().nextDouble(-4.0, 4.0), 15.0, 0.5 + ThreadLocalRandom.current().nextDouble(-4.0, 4.0));
            final List<Location> path = MonthlyCrate.interpolate(from, this.headLocation, STEPS);
            final PacketHologram meteor = this.packets.register(new PacketHologram(from, XMaterial.MAGMA_BLOCK.parseItem()));
            // With METEORS = 3, indexes 0, 1 and 2 use $4 and index 3 uses $3. They start 0, 10,
            // 20 and 30 ticks after opening, and each moves once per tick.
            if (i < METEORS) {
                new MeteorShowerAnimation$4(this, path, meteor).runTaskTimerAsynchronously(MonthlyCrate.getInstance(), i * 10L, 1L);
            } else {
                new MeteorShowerAnimation$3(this, path, meteor).runTaskTimerAsynchronously(MonthlyCrate.getInstance(), i * 10L, 1L);
            }
        }
    }

    Set<Player> getViewers() {
        return this.viewers;
    }

    // the drawn rewards pop out of the crate, then are given and everything is removed
    void finish() {
        // The spawn packets go out first; the destroy packets for the same objects follow 60 ticks
        // later.
        this.packets.send(this.spawnPackets);
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), () -> {
            this.packets.send(this.destroyPackets);
            // The packet helper is destroyed after the destroy packets are sent.
            this.packets.destroy();
            // $5 is the hand-over callback and runs on the next tick.
            AnimationHelper.handOver(this.crate, this.player, this.chosenRewards, () -> new MeteorShowerAnimation$5(this).runTask(MonthlyCrate.getInstance()));
            AnimationHelper.finish(this.crate, this.player, this.center);
        }, 60L);
    }
}
