/*
 * Runs the display opening. The crate block is hidden from nearby viewers by a client-side block
 * change, up to eight of the crate's rewards are shown on stands around it, and a middle stand
 * cycles through random picks from the permitted rewards every 3 ticks. After 25 picks the last
 * one is the prize: it is raised on its own stand, the middle stand is emptied, and $2 and $3
 * carry on.
 */
package me.PM2.AdvancedCrates.animations.display;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.animations.round.HeadUpdater;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;

public class DisplayAnimation {
    private static final int STEPS = 25;
    private static final long PERIOD = 3L;

    final Crate crate;
    final Player player;
    final Location location;
    final Set<Player> viewers;
    final HeadUpdater headRestorer = new HeadUpdater();
    final List<Reward> permitted;
    final List<ArmorStands> rewardStands = new ArrayList<>();
    final List<ArmorStands> itemStands = new ArrayList<>();
    ArmorStands displayStand;
    ArmorStands nameStand;
    BukkitTask animationTask;
    Reward reward;
    ItemStack rewardItem;
    int step;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public DisplayAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;

        this.permitted = AnimationHelper.getPermitted(crate.getPermissionRewards(), player);
        this.viewers = AnimationHelper.getViewers(player, location);
        // Only the viewers' clients see air; the server block is untouched, which is why
        // restoreView can resend its real type and data.
        this.viewers.forEach(viewer -> viewer.sendBlockChange(location, Material.AIR, (byte) 0));

        // the crate's rewards are shown around the block while the middle stand rolls
        final List<Reward> pool = crate.getRewards();
        // The ring shows at most 8 rewards from the full list, while the roll picks from
        // permitted, so a shown item may never be rolled.
        final int shown = Math.min(pool.size(), 8);
        for (int i = 0; i < shown; i++) {
            // The stands are spaced evenly on a circle of radius 1.5. With 4 rewards the angles
            // are 0, 90°, 180° and 270°, giving x,z offsets of (2.0, 0.5), (0.5, 2.0), (-1.0, 0.5)
            // and (0.5, -1.0).
            final double angle = 2 * Math.PI * i / shown;
            final ArmorStands stand = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5 + 1.5 * Math.cos(angle), -0.6, 0.5 + 1.5 * Math.sin(angle))).hide().disableGravity()
                    .setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), 0.0)).build());
            stand.getStand().setItemInHand(pool.get(i).getStack().clone());
            this.itemStands.add(stand);
        }
        this.displayStand = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, -0.4, 0.5)).hide().disableGravity()
                .setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), 0.0)).build());

        new DisplayAnimation$5(this).runTask(MonthlyCrate.getInstance());
        // The first roll comes after 1 tick, then one every PERIOD = 3 ticks, so step 25 runs at
        // tick 73 and the win at tick 76.
        this.animationTask = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), this::roll, 1L, PERIOD);
    }

    void roll() {
        if (++this.step > STEPS) {
            // Only the run with step exactly 26 builds the win; later runs return at once, since
            // the timer is not cancelled here.
            if (this.step == STEPS + 1) {
                // the last item rolled is won and raised above the block
                final ArmorStands stand = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.5, 0.2, 0.5)).hide().disableGravity()
                        .setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), 0.0)).build());
                stand.getStand().setItemInHand(this.rewardItem);
                this.rewardStands.add(stand);
                this.displayStand.getStand().setItemInHand(new ItemStack(Material.AIR));
                new DisplayAnimation$2(this).runTask(MonthlyCrate.getInstance());
                new DisplayAnimation$3(this).runTask(MonthlyCrate.getInstance());
            }
            return;
        }
        // reward and rewardItem are overwritten every step, so the values left by step 25 are the
        // ones won at step 26.
        this.reward = this.crate.pickReward(this.permitted);
        this.rewardItem = this.reward.getStack().clone();
        this.displayStand.getStand().setItemInHand(this.rewardItem);

        final String name = this.rewardItem.getItemMeta().hasDisplayName() ? this.rewardItem.getItemMeta().getDisplayName() : Utils.getItemName(this.rewardItem);
        // The previous step's name stand, if any, is removed before $6 is queued with the new
        // name.
        if (this.nameStand != null) {
            this.nameStand.getStand().remove();
            this.nameStand.clear();
        }
        new DisplayAnimation$6(this, name).runTask(MonthlyCrate.getInstance());
        new DisplayAnimation$4(this).runTask(MonthlyCrate.getInstance());
    }

    void spawnParticles(final Location location, final String particle, final String legacyParticle, final int count) {
        AnimationHelper.spawnParticles(location, particle, legacyParticle, count);
    }

    void restoreView(final Player viewer) {
        viewer.sendBlockChange(this.location, this.location.getBlock().getType(), this.location.getBlock().getData());
    }

    static void logMessage(final String message) {
        Bukkit.getLogger().info(message);
    }
}
