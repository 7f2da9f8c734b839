/*
 * Shows the drawn rewards of a crate as floating heads for one second, then finishes the opening.
 * The constructor spawns one head per reward through a per-viewer AnimationHelper and schedules
 * QuickCrate$3 and QuickCrate$2 20 ticks later. Those tasks reach the holograms through
 * getPacketHolograms and getCrateHolograms and end the animation through finish.
 */
package me.PM2.AdvancedCrates.animations.quick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class QuickCrate {
    final Crate crate;
    final Player user;
    final Location location;
    final Set<Player> viewers;
    final AnimationHelper packets;
    final List<Reward> rewards;
    final List<PacketHologram> packetHolograms = new ArrayList<>();
    /**
     * running is not set anywhere in this class.
     */
    boolean running;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public QuickCrate(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.user = player;
        this.location = location;
        this.viewers = AnimationHelper.getViewers(player, location);
        this.packets = new AnimationHelper(crate, this.viewers);
        this.rewards = AnimationHelper.drawRewards(crate, player);
        // the rewards float over the crate for a second
        for (int i = 0; i < this.rewards.size(); i++) {
            // Heads are stacked 0.4 apart from 1.2 above the block, so the third reward floats at
            // 2.0.
            this.packetHolograms.add(this.packets.spawnHead(location.clone().add(0.5, 1.2 + 0.4 * i, 0.5), this.rewards.get(i).getStack()));
        }
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), () -> {
            new QuickCrate$3(this).runTask(MonthlyCrate.getInstance());
            // QuickCrate$2 receives the crate block itself, not only its location.
            new QuickCrate$2(this, crate, player, location.getBlock()).runTask(MonthlyCrate.getInstance());
        }, 20L);
    }

    // the crate's own holograms, hidden from the opener while the crate opens
    List<PacketHologram> getCrateHolograms() {
        final List<PacketHologram> holograms = this.crate.getHolograms(this.user.getUniqueId(), this.location);
        // A null result from the crate becomes an empty list, so callers can iterate it without a
        // check.
        return holograms == null ? Collections.emptyList() : holograms;
    }

    List<PacketHologram> getPacketHolograms() {
        return this.packetHolograms;
    }

    void finish() {
        // Releases the crate for this opener at this location.
        AnimationHelper.finish(this.crate, this.user, this.location);
    }
}
