/*
 * Raises an ender chest, held by a posed stand, out of the crate block one block per tick, then
 * launches the cosmic fall. A sync task running every tick counts its runs: below STEPS the stand
 * climbs, and at STEPS it queues $1, then $2 with the drop point, then $3. After that the task
 * keeps running with no effect until finish cancels it.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.PreRepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

// an ender chest rises from the crate; PreCosmicAnimation$2 then drops the glowing entry onto it
public class PreCosmicAnimation implements Runnable {
    private static final int STEPS = 20;

    final PreRepeatingTaskHelper task = new PreRepeatingTaskHelper();
    final CosmicHelper helper;
    final String crateKey;
    final Block crateBlock;
    final List<Reward> rewardPool;
    final Location location;
    final ItemStack displayItem = new ItemStack(Material.ENDER_CHEST);
    final Player player;
    /**
     * The drop height above the block equals STEPS, 20 blocks, so the entry starts at -0.2, +20,
     * +0.7 from the block's corner.
     */
    final double height = STEPS;
    final List<PacketHologram> holograms = new ArrayList<>();
    ArmorStands spawnStand;
    Entity entry;
    ArmorStands armorStandReward;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public PreCosmicAnimation(final Crate crate, final String crateName, final Player player, final Location location) {
        this.helper = new CosmicHelper(crate, player, location);
        this.crateKey = crateName;
        this.crateBlock = location.getBlock();
        this.location = location;
        this.player = player;
        // The pool keeps only the rewards the opener has permission for.
        this.rewardPool = AnimationHelper.getPermitted(crate.getPermissionRewards(), player);
        this.spawnStand = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, -0.4, 0.5)).hide().disableGravity()
                .setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), 0.0)).build());
        this.spawnStand.getStand().setItemInHand(this.displayItem);
        // The delay is 0 and the period is 1, so the first climb happens on the next server tick.
        this.task.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this, 0L, 1L));
    }

    @Override
    public void run() {
        this.task.tick();
        if (this.task.getTickCount() < STEPS) {
            // Each run teleports from the stand's current location, so the rise adds up one block
            // per run.
            this.spawnStand.getStand().teleport(this.spawnStand.getStand().getLocation().add(0.0, 1.0, 0.0));
        } else if (this.task.getTickCount() == STEPS) {
            new PreCosmicAnimation$1(this).runTask(MonthlyCrate.getInstance());
            new PreCosmicAnimation$2(this, this.location.clone().add(-0.2, this.height, 0.7), this.displayItem).runTask(MonthlyCrate.getInstance());
            new PreCosmicAnimation$3(this).runTask(MonthlyCrate.getInstance());
        }
    }

    void finish() {
        // Cancels the per-tick task, which keeps firing after STEPS.
        this.task.cancel();
    }
}
