/*
 * Plays a short knight scene on a crate for one opener. The constructor draws the rewards, puts a
 * gravity-free armor stand holding an iron sword over the block centre, and schedules end 60 ticks
 * later. end removes the stand, runs KnightCrate$3 and hands the crate back through
 * AnimationHelper.finish.
 */
package me.PM2.AdvancedCrates.animations.knight;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class KnightCrate {
    final Crate crate;
    final Player player;
    final Location location;
    final List<Reward> rewards;
    final ArmorStands knight;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public KnightCrate(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        // The rewards are drawn as soon as the animation starts, before anything is shown.
        this.rewards = AnimationHelper.drawRewards(crate, player);
        // a knight with a raised sword stands on the crate
        this.knight = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, 1.0, 0.5)).disableGravity().build());
        this.knight.getStand().setItemInHand(XMaterial.IRON_SWORD.parseItem());
        // 60 ticks is three seconds at the normal 20 ticks per second; the stand stays until then.
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::end, 60L);
    }

    void end() {
        // The entity is removed before the wrapper is cleared, so the wrapper still holds a stand
        // to remove.
        this.knight.getStand().remove();
        this.knight.clear();
        new KnightCrate$3(this).runTask(MonthlyCrate.getInstance());
        AnimationHelper.finish(this.crate, this.player, this.location);
    }
}
