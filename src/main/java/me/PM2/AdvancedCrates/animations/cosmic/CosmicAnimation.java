/*
 * Lowers the entry, its reward stand and its holograms by a fixed step per run until the entry
 * reaches the target height or the tick cap. The step is the start height divided by FALL_TICKS,
 * so the fall takes at most 40 runs whatever the height; from 20 blocks each run moves 0.5.
 * Landing queues $5 at once and $4 one tick later, and builds CosmicAnimationEnd two ticks later.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// the entry falls onto the crate, one step a tick (sync); CosmicAnimation$5 shows the reward on landing
public class CosmicAnimation implements Runnable {
    private static final int FALL_TICKS = 40;

    final RepeatingTaskHelper task;
    final String crateKey;
    final Block crateBlock;
    final List<Reward> rewards;
    final World world;
    final Location target;
    final Location center;
    final ItemStack displayItem;
    final ArmorStands armorStandReward;
    final Player player;
    final CosmicHelper helper;
    final List<PacketHologram> holograms;
    final List<Object> packets;
    final double step;
    Entity entity;
    Object itemEntity;
    boolean landed;

    public CosmicAnimation(final RepeatingTaskHelper task, final String crateKey, final Block crateBlock, final List<Reward> rewards, final Location target, final ItemStack displayItem, final Entity entity, final ArmorStands armorStandReward, final Player player, final CosmicHelper helper, final List<PacketHologram> holograms, final Location center, final double height) {
        this.task = task;
        this.crateKey = crateKey;
        this.crateBlock = crateBlock;
        this.rewards = rewards;
        this.world = center.getWorld();
        this.target = target;
        this.center = center;
        this.displayItem = displayItem;
        this.entity = entity;
        this.armorStandReward = armorStandReward;
        this.player = player;
        this.helper = helper;
        this.holograms = holograms;
        this.packets = helper.packets;
        this.step = height / FALL_TICKS;
    }

    @Override
    public void run() {
        // This guard catches runs that still arrive after landing, since landing here does not
        // cancel the repeating task.
        if (this.landed) {
            return;
        }
        this.task.tick();
        final Location next = this.entity.getLocation().subtract(0.0, this.step, 0.0);
        // The tick cap lands the entry after the 40th step even if rounding leaves next just above
        // the target.
        if (next.getY() <= this.target.getY() || this.task.getTicks() > FALL_TICKS) {
            this.landed = true;
            new CosmicAnimation$5(this).runTask(MonthlyCrate.getInstance());
            new CosmicAnimation$4(this).runTaskLater(MonthlyCrate.getInstance(), 1L);
            // The lambda reads itemEntity when it runs, two ticks on, so it sees whatever the
            // landing tasks have set by then.
            Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), () -> new CosmicAnimationEnd(this.task, this.helper, this.itemEntity, this.target, this.armorStandReward, this.holograms, this.center), 2L);
            return;
        }
        this.entity.teleport(next);
        this.armorStandReward.getStand().teleport(next);
        // The holograms are shifted by the same step rather than placed at next, so each keeps its
        // own height offset above the entry.
        this.holograms.forEach(hologram -> {
            hologram.teleport(hologram.getLocation().subtract(0.0, this.step, 0.0));
            hologram.update();
        });
        if (this.task.getTicks() % 5 == 0) {
            new CosmicAnimation$2(this).runTask(MonthlyCrate.getInstance());
        }
    }
}
