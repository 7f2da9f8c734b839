/*
 * Plays a crate's roll at one block for the opener and nearby viewers. The constructor sets up a
 * name display and three item displays, then starts an asynchronous timer on tick. The displays
 * are packet holograms when NameTagAPI has a handler and armor stands otherwise. Each of the 30
 * steps schedules RoundAnimation$2 on the main thread, plus RoundAnimation$3 asynchronously in
 * packet mode, and these tasks share the display maps keyed by the active display list. After the
 * last step, the reward and item stored under that key are taken as won and RoundAnimation$7 is
 * started with that reward.
 */
package me.PM2.AdvancedCrates.animations.round;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Collections;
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
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;

public class RoundAnimation {
    /**
     * With PERIOD 2 and a first delay of 1 tick, step 30 runs at tick 59, and the 31st call, at
     * tick 61, ends the roll.
     */
    private static final int STEPS = 30;
    private static final long PERIOD = 2L;
    /**
     * Right-arm angles in degrees, one item stand per row, converted to radians when each stand is
     * built.
     */
    static final double[][] POSES = {{260.0, 315.0, 0.0}, {275.0, 320.0, 0.0}, {350.0, 325.0, 345.0}};

    final Crate crate;
    final String name;
    final Player player;
    final Location location;
    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor branches on it.
     */
    final boolean packetMode = NameTagAPI.getHandler() != null;
    final List<Reward> permitted;
    final Set<Player> viewers;
    final HeadUpdater headHandler = new HeadUpdater();
    PacketHologram nameHologram;
    ArmorStands nameStand;
    final List<PacketHologram> itemHolograms = new ArrayList<>();
    final List<ArmorStands> itemStands = new ArrayList<>();
    final List<PacketHologram> holograms = new ArrayList<>();
    List<ArmorStands> animationStands;
    /**
     * The keys are the display lists themselves, and an ArrayList's hash follows its contents, so
     * a list must not change after it is used as a key or lookups miss.
     */
    final HashMap<List, Integer> displayIndexes = new HashMap<>();
    final HashMap<List, ItemStack> displayedItems = new HashMap<>();
    final HashMap<List, Reward> displayedRewards = new HashMap<>();
    final List<ItemStack> wonItems = new ArrayList<>();
    final boolean rerollable = true;
    boolean autoClose;
    BukkitTask task;
    int step;

    // started from MonthlyCrate.openCrate on the main thread; location is the crate block
    public RoundAnimation(final Crate crate, final String name, final Player player, final Location location) {
        this.crate = crate;
        this.name = name;
        this.player = player;
        this.location = location;

        // Computed once here from the crate's permission reward groups and this opener, and not
        // refreshed during the roll.
        this.permitted = AnimationHelper.getPermitted(crate.getPermissionRewards(), player);
        this.viewers = AnimationHelper.getViewers(player, location);
        // Each viewer gets its own RoundAnimation$9 task, queued on the main thread.
        this.viewers.forEach(viewer -> new RoundAnimation$9(this, viewer).runTask(MonthlyCrate.getInstance()));

        // The block corner plus half a block on x and z is the block's horizontal centre, and
        // every display is placed relative to this point.
        final Location center = location.clone().add(0.5, 0.0, 0.5);
        if (this.packetMode) {
            this.nameHologram = new PacketHologram(center.clone().add(0.0, 1.6, 0.0), crate.getDisplayName());
            for (int i = 0; i < 3; i++) {
                // Three item holograms, matching the three item stands of the other mode, all at
                // the same height and starting with air.
                this.itemHolograms.add(new PacketHologram(center.clone().add(0.0, 0.9, 0.0), new ItemStack(Material.AIR)));
            }
            this.holograms.add(this.nameHologram);
            this.holograms.addAll(this.itemHolograms);
            // Every hologram, name and items alike, is shown to every viewer found above.
            this.holograms.forEach(hologram -> this.viewers.forEach(viewer -> hologram.show(viewer, true)));
        } else {
            this.nameStand = new ArmorStands(new ArmorStandBuilder(center.clone().add(0.0, 0.8, 0.0)).hide().makeSmall().disableGravity().setCustomName(true, crate.getDisplayName()).build());
            for (final double[] pose : POSES) {
                this.itemStands.add(new ArmorStands(new ArmorStandBuilder(center.clone().add(0.0, -0.4, 0.0)).hide().disableGravity()
                        .setRightArmPose(new EulerAngle(Math.toRadians(pose[0]), Math.toRadians(pose[1]), Math.toRadians(pose[2]))).build()));
            }
        }
        // Only the list of the active mode becomes a key, so the lookup after the roll must choose
        // the key the same way.
        this.displayIndexes.put(this.packetMode ? this.itemHolograms : this.itemStands, 0);

        // tick runs off the main thread, which is why it hands world work to runTask.
        this.task = Bukkit.getScheduler().runTaskTimerAsynchronously(MonthlyCrate.getInstance(), this::tick, 1L, PERIOD);
    }

    void tick() {
        // Pre-increment: the first call sees step 1, calls 1 to 30 animate, and the 31st falls
        // through to the finish.
        if (++this.step <= STEPS) {
            new RoundAnimation$2(this).runTask(MonthlyCrate.getInstance());
            if (this.packetMode) {
                new RoundAnimation$3(this).runTaskAsynchronously(MonthlyCrate.getInstance());
            }
            return;
        }
        // The timer is stopped before the delayed finish, so no further step runs after the result
        // is read.
        this.task.cancel();
        // the last item rolled is won; it stays in view for a second
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), () -> {
            // Same key choice as when the index was stored in the constructor.
            final List key = this.packetMode ? this.itemHolograms : this.itemStands;
            final Reward reward = this.displayedRewards.get(key);
            final ItemStack won = this.displayedItems.get(key);
            // The won item is recorded even when the reward is not given here.
            this.wonItems.add(won);
            // With reroll on, nothing is given at this point, and the reward only goes on to
            // RoundAnimation$7 below.
            if (!this.crate.isRerollEnabled()) {
                // The amount passed along is the double stored on the item's NBT under
                // RoundAnimation$2's key.
                reward.giveReward(this.player, this.crate, won, new NBTItem(won).getDouble(RoundAnimation$2.amountKey()));
            }
            if (this.packetMode) {
                // Destroys the name hologram and the three item holograms alike.
                this.holograms.forEach(PacketHologram::destroy);
            } else {
                // Stand mode instead queues one main-thread task and one asynchronous one.
                new RoundAnimation$4(this).runTask(MonthlyCrate.getInstance());
                new RoundAnimation$8(this).runTaskAsynchronously(MonthlyCrate.getInstance());
            }
            new RoundAnimation$7(this, Collections.singletonList(reward)).runTask(MonthlyCrate.getInstance());
        }, 20L);
    }

    void close() {
        this.player.closeInventory();
    }

    /**
     * Queues RoundAnimation$10 for this one viewer on the main thread.
     */
    void reset(final Player viewer) {
        new RoundAnimation$10(this, viewer).runTask(MonthlyCrate.getInstance());
    }

    // frees the crate block for the next opening
    void finish() {
        // Delegates to Crate.finishOpening with this animation's opener and block.
        this.crate.finishOpening(this.player, this.location);
    }

    // the commands of one reward action, with the action's permission and drawn number
    public interface ActionCommands {
        /**
         * permission may be null or empty, and number is passed as a long.
         */
        void run(List commands, String permission, long number);
    }

    // the crate's reward actions as RoundAnimation$7 handles them; an action's commands go to the given task if the player holds its permission
    public static void runRewardActions(final Crate crate, final Player player, final ActionCommands task) {
        RoundAnimation$7.runActions(crate, player, crate.getName(), (commands, permission, number) -> {
            // A null or empty permission means no check, so such an action reaches the task for
            // every player.
            if (permission == null || permission.isEmpty() || player.hasPermission(permission)) {
                task.run(commands, permission, number);
            }
        });
    }
}
