/*
 * Drops a TNT head from 20 blocks above the crate block onto it, one path point per tick, then
 * hands the drawn rewards over. The constructor draws the rewards, builds the packet helper for
 * nearby viewers, spawns the bomb at the path's first point and starts a one-tick timer. fall
 * walks the path and, once past its end, stops the timer, removes the packet entities and finishes
 * the opening.
 */
package me.PM2.AdvancedCrates.animations.airStrike;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class AirStrikeAnimation {
    private static final int STEPS = 20;

    final Crate crate;
    final Player player;
    final Location location;
    final List<Reward> rewards;
    final AnimationHelper packets;
    final List<Location> path;
    final PacketHologram bomb;
    BukkitTask task;
    int step;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public AirStrikeAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.rewards = AnimationHelper.drawRewards(crate, player);
        this.packets = new AnimationHelper(crate, AnimationHelper.getViewers(player, location));
        // a bomb falls from the sky onto the crate
        this.path = MonthlyCrate.interpolate(location.clone().add(0.5, 20.0, 0.5), location.clone().add(0.5, 1.0, 0.5), STEPS);
        this.bomb = this.packets.spawnHead(this.path.get(0), XMaterial.TNT.parseItem());
        this.task = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), this::fall, 1L, 1L);
    }

    void fall() {
        if (this.step < this.path.size()) {
            // The index is read before it is incremented, so the first run teleports to
            // path.get(0), where the bomb spawned.
            this.bomb.teleport(this.path.get(this.step++));
            this.bomb.update();
            return;
        }
        this.task.cancel();
        this.packets.destroy();
        AnimationHelper.handOver(this.crate, this.player, this.rewards, () -> new AirStrikeAnimation$4(this).runTask(MonthlyCrate.getInstance()));
        AnimationHelper.finish(this.crate, this.player, this.location);
    }
}
