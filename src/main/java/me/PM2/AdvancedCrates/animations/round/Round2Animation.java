/*
 * Runs a two-ring roulette of a crate's rewards for one opener, as a Runnable driven by a
 * RepeatingTaskHelper tick counter. Each call reads the counter before advancing it. The call that
 * reads 0 builds the display, the calls that read 1 to STEPS each schedule one rolling step, and
 * the call that reads STEPS + 1 stops and settles the result. run executes asynchronously, so all
 * entity and reward work is passed to the main thread through runTask. Fields such as viewers and
 * the displayed-item maps are shared between those threads. Every stage branches on hologramMode:
 * packet holograms when it is set, real armor stands otherwise.
 */
package me.PM2.AdvancedCrates.animations.round;

import com.google.common.collect.Lists;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.KeepLoaded;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

// one step every 2 ticks, scheduled async by MonthlyCrateHitListener$1/$2
public class Round2Animation implements Runnable {
    /**
     * Number of rolling calls; at 2 ticks each, that is about 80 ticks of rolling.
     */
    private static final int STEPS = 40;
    /**
     * Places per ring, 45 degrees apart.
     */
    private static final int RING = 8;
    /**
     * Vertical offset passed to every stand-spawning task.
     */
    private static final double ADD_Y = -1.0;

    final RepeatingTaskHelper helper;
    final Location origin;
    final Crate crate;
    final String crateName;
    final Player player;
    final Location crateLocation;
    final boolean hologramMode;
    final List<Reward> permitted;
    /**
     * viewers is a concurrent set because refreshViewers changes it from the async run while
     * main-thread tasks read it.
     */
    final Set<Player> viewers = ConcurrentHashMap.newKeySet();
    final HeadUpdater headUpdater = new HeadUpdater();
    final INMSHandler packetSender = NameTagAPI.getHandler();
    List<ArmorStands> crateDisplay;
    PacketHologram hologram;
    ArmorStands nameStand;
    final List<PacketHologram> itemHolograms = new ArrayList<>();
    final List<ArmorStands> itemStands = new ArrayList<>();
    /**
     * hologramSlots and standSlots map the rolling list to the index of the stand that shows the
     * item, starting at 0.
     */
    final Map<List, Integer> hologramSlots = new HashMap<>();
    final Map<List, Integer> standSlots = new HashMap<>();
    /**
     * displayedItems and displayedRewards are concurrent maps keyed the same way, and stop reads
     * them on the main thread.
     */
    final Map<List, ItemStack> displayedItems = new ConcurrentHashMap<>();
    final Map<List, Reward> displayedRewards = new ConcurrentHashMap<>();
    final List<ArmorStands> armorStands = new ArrayList<>();
    final Map<List, ItemStack> standItems = new HashMap<>();
    final List<ArmorStands> stands = new ArrayList<>();
    final List<ArmorStands> secondaryStands = new ArrayList<>();
    final List<List<ArmorStands>> standGroups = new ArrayList<>();
    final List<List<ArmorStands>> groups = new ArrayList<>();
    final List<List<ArmorStands>> activeGroups = new ArrayList<>();
    final List<ItemStack> wonItems = new ArrayList<>();
    final List<KeepLoaded> keepLoaded = new ArrayList<>();
    final boolean rerollable = true;
    boolean autoClose;

    public Round2Animation(final RepeatingTaskHelper helper, final Location origin, final Crate crate, final String crateName, final Player player, final Set chunksLoad, final Location crateLocation, final boolean playPackets) {
        this.helper = helper;
        this.origin = origin;
        this.crate = crate;
        this.crateName = crateName;
        this.player = player;
        this.crateLocation = crateLocation;
        this.hologramMode = playPackets;

        this.permitted = AnimationHelper.getPermitted(crate.getPermissionRewards(), player);
        // the crate's chunks stay loaded while the animation runs
        for (final Object chunk : chunksLoad) {
            // chunksLoad is a raw Set, so each element is cast to Chunk; any other element type
            // fails here.
            this.keepLoaded.add(new KeepLoaded((Chunk) chunk));
        }
        // Each KeepLoaded is registered as an event listener and unregistered in stop.
        this.keepLoaded.forEach(listener -> Bukkit.getPluginManager().registerEvents(listener, MonthlyCrate.getInstance()));
        if (this.hologramMode) {
            // The rolling display sits one block east and five blocks above the crate, with the
            // name one block higher.
            final Location rollAt = crateLocation.clone().add(1.0, 5.0, 0.0);
            this.hologram = new PacketHologram(rollAt.clone().add(0.0, 1.0, 0.0), crate.getDisplayName());
            for (int i = 0; i < 3; i++) {
                this.itemHolograms.add(new PacketHologram(rollAt, new ItemStack(Material.AIR)));
            }
            this.hologramSlots.put(this.itemHolograms, 0);
        }
    }

    @Override
    public void run() {
        // The value before helper.tick() selects the branch, so the first call reads 0 and runs
        // start.
        final int tick = this.helper.getTicks();
        this.helper.tick();
        if (tick == 0) {
            this.start();
        } else if (tick <= STEPS) {
            // Round2Animation$16 does one rolling step on the main thread. In hologram mode,
            // viewers are refreshed on each of these calls too.
            new Round2Animation$16(this).runTask(MonthlyCrate.getInstance());
            if (this.hologramMode) {
                this.refreshViewers();
            }
        } else if (tick == STEPS + 1) {
            // The call that reads STEPS + 1 stops the task; stop cancels the helper, so no further
            // calls are expected.
            this.stop();
        }
    }

    private void start() {
        new Round2Animation$1(this, this.player, this.crate).runTask(MonthlyCrate.getInstance());
        if (!this.hologramMode) {
            // In stand mode the opener is made a viewer directly, because refreshViewers only runs
            // in hologram mode.
            this.viewers.add(this.player);
            this.refreshViewer(this.player);
            // Armor stands are real entities, so they are created on the main thread;
            // RoundAnimation.POSES sets their arms.
            Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> {
                final Location rollAt = this.crateLocation.clone().add(1.0, 5.0, 0.0);
                this.nameStand = new ArmorStands(new ArmorStandBuilder(rollAt.clone().add(0.0, 1.0, 0.0)).hide().makeSmall().disableGravity().setCustomName(true, this.crate.getDisplayName()).build());
                for (final double[] pose : RoundAnimation.POSES) {
                    this.itemStands.add(new ArmorStands(new ArmorStandBuilder(rollAt).hide().disableGravity()
                            .setRightArmPose(new EulerAngle(Math.toRadians(pose[0]), Math.toRadians(pose[1]), Math.toRadians(pose[2]))).build()));
                }
                this.standSlots.put(this.itemStands, 0);
            });
        }

        // two rings of the crate's rewards around the animation origin, three posed stands per place
        for (int ring = 0; ring < 2; ring++) {
            for (int i = 0; i < RING; i++) {
                // For example i = 2 gives angle pi/2, which puts the place at (0, 0, radius) from
                // the origin.
                final double angle = 2 * Math.PI * i / RING;
                final double radius = ring == 0 ? 2.0 : 3.0;
                final Location at = this.origin.clone().add(radius * Math.cos(angle), 0.0, radius * Math.sin(angle));
                final List<ArmorStands> group = new ArrayList<>();
                // tmp is a one-element holder passed to every spawn task for this place, so they
                // can hand a stand to one another.
                final ArmorStands[] tmp = new ArmorStands[1];
                // Each place gets its own draw from the permitted rewards, so the rings can repeat
                // rewards.
                final Reward reward = this.crate.pickReward(this.permitted);
                final ItemStack item = reward.getStack().clone();
                // slotOf decides which of the three posed stands will hold the item.
                final int whichStand = slotOf(item);
                if (ring == 0) {
                    new Round2Animation$2(this, tmp, at, ADD_Y, group).runTask(MonthlyCrate.getInstance());
                    new SpawnStandTaskA(this, tmp, at, ADD_Y, group).runTask(MonthlyCrate.getInstance());
                    new SpawnStandTaskB(this, tmp, at, ADD_Y, group).runTask(MonthlyCrate.getInstance());
                    // The reward task gets its own copy of the location.
                    new AddStandRewardTaskA(this, at.clone(), group, whichStand, item, reward).runTask(MonthlyCrate.getInstance());
                } else {
                    new SpawnStandTaskC(this, tmp, at, ADD_Y, group).runTask(MonthlyCrate.getInstance());
                    new SpawnStandTaskD(this, tmp, at, ADD_Y, group).runTask(MonthlyCrate.getInstance());
                    new SpawnStandTaskE(this, tmp, at, ADD_Y, group).runTask(MonthlyCrate.getInstance());
                    new AddStandRewardTaskB(this, at.clone(), group, whichStand, item, reward).runTask(MonthlyCrate.getInstance());
                }
            }
        }

        // the rarest reward is shown above the origin
        this.crate.getRewards().stream().min(Comparator.comparingDouble(Reward::getChance)).ifPresent(best -> {
            final Location bestPrize = this.origin.clone().add(0.0, 1.5, 0.0);
            final ItemStack item = best.getStack().clone();
            new Round2Animation$10(this, bestPrize, ADD_Y).runTask(MonthlyCrate.getInstance());
            new Round2Animation$11(this, bestPrize, ADD_Y).runTask(MonthlyCrate.getInstance());
            new Round2Animation$12(this, bestPrize, ADD_Y).runTask(MonthlyCrate.getInstance());
            new Round2Animation$14(this, slotOf(item), item).runTask(MonthlyCrate.getInstance());
        });
    }

    private static int slotOf(final ItemStack item) {
        // Items that fit the first display get slot 0, items that fit the second get slot 1, and
        // all others get slot 2.
        return Utils.fitsFirstDisplay(item.getType()) ? 0 : Utils.fitsSecondDisplay(item.getType()) ? 1 : 2;
    }

    private void stop() {
        // The repeating task is cancelled and dropped from runningTasks before any result is
        // handled.
        this.helper.cancelTask();
        MonthlyCrate.runningTasks.remove(this.helper);
        Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> {
            // The rolling list is the key into the slot and displayed maps: holograms in hologram
            // mode, item stands otherwise.
            final List key = this.hologramMode ? this.itemHolograms : this.itemStands;
            final Reward reward = this.displayedRewards.get(key);
            final int index = this.hologramMode ? this.hologramSlots.get(key) : this.standSlots.get(key);
            final ItemStack won = this.displayedItems.get(key);
            this.wonItems.add(won);
            // With reroll enabled, the reward is not given in this method.
            final boolean reroll = this.crate.isRerollEnabled();
            if (this.hologramMode && !reroll) {
                // on the main thread (it gives the reward): Round2Ending carries the won item down to the origin, gives it and removes the holograms
                final RepeatingTaskHelper ending = new RepeatingTaskHelper();
                // Round2Ending runs every 2 ticks on the main thread and receives the holograms,
                // so they are not destroyed in this branch.
                ending.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), new Round2Ending(ending, this.crateName, this.origin, this.itemHolograms, this.hologram, this.player, reward, this.crate, this.crateLocation, this.packetSender, index, this.crateLocation, MonthlyCrate.viewDistance, this.viewers, this.itemStands, this.nameStand), 0L, 2L));
                MonthlyCrate.runningTasks.add(ending);
                // The ending stays listed in runningTasks for 44 ticks.
                Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), () -> MonthlyCrate.runningTasks.remove(ending), 44L);
            } else {
                if (!reroll) {
                    // The amount given is read from the won item's NBT under
                    // Round2Animation$16.amountKey().
                    reward.giveReward(this.player, this.crate, won, new NBTItem(won).getDouble(Round2Animation$16.amountKey()));
                }
                if (this.hologramMode) {
                    this.getHolograms().forEach(PacketHologram::destroy);
                } else {
                    this.itemStands.forEach(Round2Animation::remove);
                    remove(this.nameStand);
                }
            }
            // The ring stands and the crate display are removed in both branches.
            this.stands.forEach(Round2Animation::remove);
            this.secondaryStands.forEach(Round2Animation::remove);
            this.armorStands.forEach(Round2Animation::remove);
            this.activeGroups.forEach(group -> group.forEach(Round2Animation::remove));
            if (this.crateDisplay != null) {
                this.crateDisplay.forEach(Round2Animation::remove);
            }
            // finishOpening runs after the stands are cleared, in the same main-thread task.
            this.crate.finishOpening(this.player, this.crateLocation);
            // Unregistering the KeepLoaded listeners lets the chunks unload normally again.
            this.keepLoaded.forEach(HandlerList::unregisterAll);
            // Round2Animation$18 runs 44 ticks later with the single reward shown.
            new Round2Animation$18(this, Collections.singletonList(reward)).runTaskLater(MonthlyCrate.getInstance(), 44L);
        });
    }

    private static void remove(final ArmorStands stand) {
        // The null checks let stop run even when a stand or group was never spawned.
        if (stand != null && stand.getStand() != null) {
            stand.getStand().remove();
            stand.clear();
        }
    }

    // batches of 10 players in range are shown the holograms; players who left get the destroy packets
    void refreshViewers() {
        final List<Player> inRange = new ArrayList<>();
        // In range means the same world as the crate and Utils.isNear.
        for (final Player online : Bukkit.getOnlinePlayers()) {
            if (online.getWorld() == this.crateLocation.getWorld() && Utils.isNear(online, this.crateLocation)) {
                inRange.add(online);
            }
        }
        // An online opener is always in the list, even when out of range.
        if (!inRange.contains(this.player) && this.player.isOnline()) {
            inRange.add(this.player);
        }
        // The players are split into batches of up to 10, for example 23 players into 10, 10 and
        // 3. Each batch gets its own async Round2Animation$20.
        Lists.partition(inRange, 10).forEach(batch -> new Round2Animation$20(this, batch).runTaskAsynchronously(MonthlyCrate.getInstance()));

        final List<Object> destroyPackets = new ArrayList<>();
        this.getHolograms().forEach(h -> destroyPackets.add(h.getPacket()));
        final List<Player> toRemove = new ArrayList<>();
        // RemoveStandsTask runs right away on this thread with a copy of the viewers, and fills
        // toRemove.
        new RemoveStandsTask(this, new ArrayList<>(this.viewers), inRange, destroyPackets, toRemove).run();
        // Each removed viewer is taken out of viewers and sees the real crate block again.
        toRemove.forEach(this::removeViewer);
    }

    List<PacketHologram> getHolograms() {
        // Builds a new list on each call: the item holograms first, then the name hologram last.
        final List<PacketHologram> list = new ArrayList<>(this.itemHolograms);
        list.add(this.hologram);
        return list;
    }

    // a new viewer does not see the crate block while the animation runs
    void refreshViewer(final Player viewer) {
        viewer.sendBlockChange(this.crateLocation, Material.AIR, (byte) 0);
    }

    void removeViewer(final Player viewer) {
        this.viewers.remove(viewer);
        // Sends the block's current type and data, restoring the view that refreshViewer replaced
        // with air.
        viewer.sendBlockChange(this.crateLocation, this.crateLocation.getBlock().getType(), this.crateLocation.getBlock().getData());
    }

    void close() {
        this.player.closeInventory();
    }

    /**
     * Always returns 0.
     */
    static int getFlag() {
        return 0;
    }

    /**
     * Always returns 1.
     */
    static int getStateFlag() {
        return 1;
    }

    /**
     * Always returns 1.
     */
    static int roll() {
        return 1;
    }
}
