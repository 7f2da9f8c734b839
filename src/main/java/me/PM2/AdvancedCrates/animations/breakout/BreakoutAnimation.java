/*
 * Lifts a packet head showing the crate block's own material out of the block, 0.1 block per tick
 * for 20 ticks, then schedules the ending 60 ticks later. The constructor sets up the viewers, the
 * packet helper, the permitted rewards, a hidden named stand under the block and the head, then
 * starts rise on a one-tick timer. rise cancels that timer after its last step and queues the
 * follow-up tasks. end sends the queued destroy packets, removes the packet entities, hands the
 * rewards over and finishes the opening.
 */
package me.PM2.AdvancedCrates.animations.breakout;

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

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class BreakoutAnimation {
    private static final int STEPS = 20;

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
    final ArmorStands stands;
    final PacketHologram hologram;
    boolean finished;
    BukkitTask task;
    int step;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public BreakoutAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.viewers = AnimationHelper.getViewers(player, location);
        this.packets = new AnimationHelper(crate, this.viewers);
        this.permitted = AnimationHelper.getPermitted(crate.getPermissionRewards(), player);
        this.stands = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, -0.5, 0.5)).hide().disableGravity().setCustomName(true, crate.getDisplayName()).build());
        // the crate's block breaks out of it and rises
        this.hologram = this.packets.spawnHead(location.clone().add(0.5, 0.5, 0.5), new ItemStack(location.getBlock().getType()));
        this.task = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), this::rise, 1L, 1L);
    }

    void rise() {
        // Because step is pre-incremented, the runs with step 1 to 20 each move the head up, 2
        // blocks in all, from 0.5 to 2.5 above the block's base; the run with step 21 ends the
        // rise.
        if (++this.step <= STEPS) {
            this.hologram.teleport(this.hologram.getLocation().add(0.0, 0.1, 0.0));
            this.hologram.update();
            return;
        }
        this.task.cancel();
        new BreakoutAnimation$2(this).runTask(MonthlyCrate.getInstance());
        // This lambda runs on a later tick and reads finished only then, so the spawn packets go
        // out only if finished is true by that time.
        Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> {
            if (this.finished) {
                this.packets.send(this.spawnPackets);
            }
        });
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::end, 60L);
    }

    void end() {
        // The destroy packets go out before packets.destroy releases the helper's own entities.
        this.packets.send(this.destroyPackets);
        this.packets.destroy();
        new BreakoutAnimation$1(this).runTask(MonthlyCrate.getInstance());
        AnimationHelper.handOver(this.crate, this.player, this.rewards, () -> new BreakoutAnimation$3(this).runTask(MonthlyCrate.getInstance()));
        AnimationHelper.finish(this.crate, this.player, this.location);
    }

    static boolean getFlag() {
        return true;
    }
}
