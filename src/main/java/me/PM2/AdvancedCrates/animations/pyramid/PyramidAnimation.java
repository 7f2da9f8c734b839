/*
 * Shows the drawn rewards of a crate in a triangle of slots above it, one slot per reward, with
 * the crate's name at the top. Slots are packet holograms when a NameTagAPI handler exists and
 * real armor stands otherwise. Each slot gets a PyramidAnimation$1 task that fills it, scheduled
 * DELAY ticks after the previous one. end runs DELAY * (rewards + 3) ticks after opening. It
 * removes the display, destroying holograms directly or removing the stands through
 * PyramidAnimation$2, then gives the rewards and releases the crate.
 */
package me.PM2.AdvancedCrates.animations.pyramid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class PyramidAnimation {
    /**
     * One right-arm pose per stand in a slot, in degrees, converted to radians when the stands are
     * built.
     */
    private static final double[][] POSES = {{260.0, 315.0, 0.0}, {275.0, 320.0, 0.0}, {350.0, 325.0, 345.0}};
    /**
     * Ticks between one slot filling and the next.
     */
    private static final long DELAY = 20L;

    final Crate crate;
    final Player player;
    final Location location;
    final Set<Player> viewers;
    final List<Reward> rewards;
    /**
     * Checked once per animation; every later branch between holograms and stands follows this
     * value.
     */
    final boolean packets = NameTagAPI.getHandler() != null;
    final boolean displayItems = true;
    /**
     * slotIndexes is keyed by a slot's list of holograms or stands and starts at 0 for each slot.
     */
    final HashMap<List, Integer> slotIndexes = new HashMap<>();
    final HashMap<List, ItemStack> shownItems = new HashMap<>();
    final List<PacketHologram> holograms = new ArrayList<>();
    final List<List<ArmorStands>> standGroups = new ArrayList<>();
    final List<ArmorStands> singleStands = new ArrayList<>();
    final List<ArmorStands> extraStands = new ArrayList<>();

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public PyramidAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.viewers = AnimationHelper.getViewers(player, location);
        this.rewards = AnimationHelper.drawRewards(crate, player);

        // the rewards are shown one by one in a pyramid of slots above the crate, the crate's name on top
        final Location top = location.clone().add(0.5, 2.0, 0.5);
        if (this.packets) {
            this.holograms.add(new PacketHologram(top.clone().add(0.0, 0.8, 0.0), crate.getDisplayName()));
        } else {
            this.extraStands.add(new ArmorStands(new ArmorStandBuilder(top.clone().add(0.0, -0.6, 0.0)).hide().makeSmall().disableGravity().setCustomName(true, crate.getDisplayName()).build()));
        }
        for (int i = 0; i < this.rewards.size(); i++) {
            int row = 0;
            // Row r ends at index (r+1)(r+2)/2 - 1, so rows hold 1, 2, 3, ... slots. For example,
            // index 4 skips rows 0 and 1 (which end at indexes 0 and 2) and lands in row 2.
            while ((row + 1) * (row + 2) / 2 <= i) {
                row++;
            }
            // The x offset centres each row. Row 2 (indexes 3 to 5) gets offsets -1, 0 and +1, and
            // row 1 gets -0.5 and +0.5. Each row sits 0.8 lower than the one above.
            final Location slot = top.clone().add(i - row * (row + 1) / 2 - row / 2.0, -row * 0.8, 0.0);
            List<PacketHologram> holos = null;
            List<ArmorStands> stands = null;
            PacketHologram small = null;
            ArmorStands smallReal = null;
            if (this.packets) {
                holos = new ArrayList<>();
                for (int j = 0; j < POSES.length; j++) {
                    // One hologram per pose, starting as air; the slot's task fills it in.
                    holos.add(new PacketHologram(slot, new ItemStack(Material.AIR)));
                }
                small = new PacketHologram(slot.clone().add(0.0, 0.5, 0.0), crate.getDisplayName());
                this.holograms.addAll(holos);
                this.holograms.add(small);
                this.slotIndexes.put(holos, 0);
            } else {
                stands = new ArrayList<>();
                for (final double[] pose : POSES) {
                    // The stands are built 1.4 below the slot and the name stand 0.6 below it. The
                    // hologram variant uses the slot itself and 0.5 above it.
                    stands.add(new ArmorStands(new ArmorStandBuilder(slot.clone().add(0.0, -1.4, 0.0)).hide().disableGravity()
                            .setRightArmPose(new EulerAngle(Math.toRadians(pose[0]), Math.toRadians(pose[1]), Math.toRadians(pose[2]))).build()));
                }
                smallReal = new ArmorStands(new ArmorStandBuilder(slot.clone().add(0.0, -0.6, 0.0)).hide().makeSmall().disableGravity().setCustomName(true, crate.getDisplayName()).build());
                this.standGroups.add(stands);
                this.singleStands.add(smallReal);
                this.slotIndexes.put(stands, 0);
            }
            // Slot i fills at DELAY * (i + 1) ticks, so three rewards fill at 20, 40 and 60.
            new PyramidAnimation$1(this, holos, stands, this.rewards.get(i), small, smallReal).runTaskLater(MonthlyCrate.getInstance(), DELAY * (i + 1));
        }
        // Every hologram, including the name on top, is shown to each viewer once. In stand mode
        // the list holds none, so this does nothing.
        this.holograms.forEach(hologram -> this.viewers.forEach(viewer -> hologram.show(viewer, true)));
        // Three DELAY periods after the last slot fills, for example 120 ticks for three rewards.
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::end, DELAY * (this.rewards.size() + 3));
    }

    // sends the changed holograms to the viewers
    void updateHolograms() {
        this.holograms.forEach(PacketHologram::update);
    }

    void end() {
        if (this.packets) {
            // In packet mode only the holograms exist, so destroying them is enough.
            this.holograms.forEach(PacketHologram::destroy);
        } else {
            new PyramidAnimation$2(this).runTask(MonthlyCrate.getInstance());
        }
        // Rewards are given here directly, not through AnimationHelper.handOver.
        Utils.giveRewards(this.crate, this.rewards, this.player);
        AnimationHelper.finish(this.crate, this.player, this.location);
    }
}
