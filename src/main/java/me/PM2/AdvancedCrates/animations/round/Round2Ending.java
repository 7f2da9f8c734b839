/*
 * Runs the final stage of a crate reward animation as a repeating Bukkit task. Over 21 ticks it
 * moves one packet hologram, or one armor stand, along a straight path toward the origin, and
 * carries an end display above it. After that it gives the reward, plays the configured sounds to
 * nearby players, hides or removes the displays and cancels its own task. Each run reads the tick
 * counter in the shared RepeatingTaskHelper to pick a path point and then advances it, so the
 * counter must start at 0. In hologram mode, visibility is recomputed after each step: packets go
 * out asynchronously, and the caller's viewers set is kept up to date.
 */
package me.PM2.AdvancedCrates.animations.round;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Lists;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.SoundData;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Round2Ending extends BukkitRunnable {
    RepeatingTaskHelper taskHelper;
    Location origin;
    String name;
    List<PacketHologram> holograms = null;
    PacketHologram mainHologram = null; // Hologram that shows the reward item
    PacketHologram endHologram = null;
    List<ArmorStands> standList = null;
    ArmorStands stand = null;
    ArmorStands endStand = null;
    List<Location> locations = new ArrayList();
    Player player;
    Location soundLocation;
    Crate crate;
    final ItemStack rewardItem;
    INMSHandler nmsHandler;
    /**
     * Vertical shift chosen by index in the constructor; it sets both where the path ends and how
     * far the end display sits above the moving one.
     */
    double yOffset = 0.0;
    Float yaw = 0.0F;
    int index;
    /**
     * Extra gap between the moving display and the end display; it is 0.8 unless the second
     * constructor overrides it.
     */
    double heightOffset = 0.8;

    Location center;
    /**
     * Kept squared so it can be compared with distanceSquared without a square root; the
     * constructor recomputes it from the global view distance.
     */
    int viewDistanceSquared = 64;
    int radiusSquared;
    /**
     * Set shared with the caller: players who have already been sent the holograms, so later
     * refreshes send updates instead of a full show.
     */
    Set<Player> viewers;
    /**
     * When true, both player-lookup methods return an empty set, so no sound is played and no new
     * viewer is added.
     */
    boolean hidden = false;
    boolean silent = false;
    /**
     * Sound radius for getNearbyPlayers; the constructor reads it from the int settings, with 8 as
     * the default.
     */
    int range;
    boolean hologramMode = true;
    Reward reward;
    /**
     * Four strings built in the static block below: indices 0, 1 and 3 are block-mode names and
     * index 2 is a settings key.
     */
    private static final String[] STRINGS;

    static {
        // Each packed blob is a run of segments; the char right after a segment gives the next
        // segment's length, and position++ steps over that char.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\n';
        int position = -1;
        // Two packed blobs: the first is decoded with key 126, the second with key 91
        outer:
        while (true) {
            int key = 126;
            position++;
            String part = packed.substring(position, position + partLength);
            // Stage -1 (default branch) reads the first blob; once that blob runs out, packed and
            // position are reset, and the inner loop goes on with stage 0 and the second key until
            // STRINGS is assigned.
            int stage = -1;
            while (true) {
                String value = decodeString(key, toXoredChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u0016';
                        position = -1;
                        break;
                }
                key = 91;
                position++;
                part = packed.substring(position, position + partLength);
                stage = 0;
            }
        }
    }

    /**
     * Copies the shared animation state, picks the display that will move and precomputes its 21
     * path points, all of which share its yaw.
     */
    public Round2Ending(RepeatingTaskHelper taskHelper, String name, Location origin, List<PacketHologram> holograms, PacketHologram endHologram, Player player, Reward reward, Crate crate, Location soundLocation, INMSHandler nmsHandler, int index, Location center, int range, Set<Player> viewers, List<ArmorStands> standList, ArmorStands endStand) {
        this.range = MonthlyCrate.intSettings.getOrDefault(STRINGS[2], 8);
        this.taskHelper = taskHelper;
        this.origin = origin;
        this.name = name;
        this.holograms = holograms;
        this.endHologram = endHologram;
        this.reward = reward;
        this.player = player;
        this.rewardItem = reward.getStack();
        this.crate = crate;
        this.standList = standList;
        this.endStand = endStand;
        // Hidden if the crate's block mode matches either of two names, ignoring case.
        this.hidden = crate.getBlockMode().equalsIgnoreCase(STRINGS[0]) || crate.getBlockMode().equalsIgnoreCase(STRINGS[1]);
        this.silent = crate.getBlockMode().equalsIgnoreCase(STRINGS[3]);
        this.viewDistanceSquared = MonthlyCrate.viewDistance * MonthlyCrate.viewDistance;
        this.radiusSquared = crate.getRadius() * crate.getRadius();
        this.soundLocation = soundLocation;
        this.nmsHandler = nmsHandler;
        this.index = index;

        if (hologramMode) {
            // First hologram that displays an item
            this.mainHologram = this.holograms.stream().filter((hologram) -> {
                return hologram.getItem() != null && hologram.getItem().getType() != Material.AIR;
            }).findAny().get();
        } else {
            this.stand = this.standList.get(index);
        }

        this.center = center;
        this.viewers = viewers;

        // Index 0 gives -1.45, index 1 gives -1.2 and any other index -0.46; the path ends half
        // that far below the origin, so for index 0 it ends 0.725 below.
        if (index == 0) {
            this.yOffset = -1.45;
        } else if (index == 1) {
            this.yOffset = -1.2;
        } else {
            this.yOffset = -0.46;
        }

        // Yaw of the moving hologram or stand
        this.yaw = hologramMode ? mainHologram.getLocation().getYaw() : stand.getStand().getLocation().getYaw();

        // Path of 21 points from the current position to the origin
        this.locations = MonthlyCrate.interpolate(hologramMode ? mainHologram.getLocation() : stand.getStand().getLocation(), this.origin.clone().add(0.0, this.yOffset / 2.0, 0.0), 21);
        // Each point gets the display's yaw, so it keeps facing the same way while it moves.
        for (Location location : this.locations) {
            location.setYaw(yaw);
        }

    }

    /**
     * Same as the main constructor, but with a custom gap above the moving display for the end
     * display.
     */
    public Round2Ending(RepeatingTaskHelper taskHelper, String name, Location origin, List<PacketHologram> holograms, PacketHologram endHologram, Player player, Reward reward, Crate crate, Location soundLocation, INMSHandler nmsHandler, int index, double heightoffset, Location center, int range, Set<Player> viewers, List<ArmorStands> standList, ArmorStands endStand) {
        this(taskHelper, name, origin, holograms, endHologram, player, reward, crate, soundLocation, nmsHandler, index, center, range, viewers, standList, endStand);
        this.heightOffset = heightoffset;
    }

    @Override
    public void run() {
        // Ticks 0 through 20 index the 21 path points; at tick 21 the animation ends instead of
        // moving.
        if (this.taskHelper.getTicks() >= 21) {
            // Play the configured sounds asynchronously
            (new BukkitRunnable() {
                // Three strings decoded once when the anonymous class loads; keys[2] names a sound
                // list and keys[0] and keys[1] name int settings.
                private static final String[] keys;

                static {
                    String[] decoded = new String[3];
                    int count = 0;
                    String packed = "";
                    int packedLength = "".length();
                    char partLength = '.';
                    int position = -1;
                    // Same segment layout as the outer static block, but one blob with a single
                    // key.
                    while (true) {
                        position++;
                        decoded[count++] = decodeString(67, toXoredChars(packed.substring(position, position + partLength)));
                        if ((position += partLength) >= packedLength) {
                            break;
                        }
                        partLength = packed.charAt(position);
                    }
                    keys = decoded;
                }

                @Override
                public void run() {
                    // Each non-empty entry is a sound name; XSound.matchXSound returns an
                    // Optional, so an unknown name makes get() throw and stops the remaining
                    // sounds.
                    for (String s : MonthlyCrate.stringLists.get(keys[2])) {
                        if (s == null || s.isEmpty()) {
                            continue;
                        }
                        XSound sound = XSound.matchXSound(s).get();
                        SoundData soundData = new SoundData(sound, MonthlyCrate.intSettings.get(keys[1]), MonthlyCrate.intSettings.get(keys[0]));
                        // The sound is played at soundLocation for each player that
                        // getNearbyPlayers finds within range, or for no one when hidden.
                        getNearbyPlayers().forEach(player -> soundData.play(player, soundLocation));
                    }
                }

                // Only strings of one char get an extra XOR before decoding; longer strings pass
                // through unchanged.
                private static char[] toXoredChars(String s) {
                    char[] chars = s.toCharArray();
                    if (chars.length < 2) {
                        chars[0] ^= 0x6b;
                    }
                    return chars;
                }

                // XORs each char with the key combined with a mask that repeats every 7 positions;
                // the result is interned.
                private static String decodeString(int key, char[] chars) {
                    for (int pos = 0; pos < chars.length; pos++) {
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 46;
                                break;
                            case 1:
                                mask = 113;
                                break;
                            case 2:
                                mask = 52;
                                break;
                            case 3:
                                mask = 91;
                                break;
                            case 4:
                                mask = 86;
                                break;
                            case 5:
                                mask = 102;
                                break;
                            default:
                                mask = 107;
                                break;
                        }
                        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                    }
                    return new String(chars).intern();
                }
            }).runTaskAsynchronously(MonthlyCrate.getInstance());

            // The amount given is the double stored in the shown item's NBT under the shared
            // amount key, so the reward uses the item the hologram actually displays.
            reward.giveReward(player, crate, mainHologram.getItem(), new NBTItem(mainHologram.getItem()).getDouble(Round2Animation$16.amountKey()));

            if (this.hologramMode) {
                // Holograms are reset and marked hidden rather than removed at once, so
                // refreshViewers can send the hide packets to current viewers before dispose
                // removes the entities.
                this.holograms.forEach((hologram) ->
                {
                    hologram.reset();
                    hologram.setHidden(true); // Hide copies for everyone
                });
                this.endHologram.reset();
                this.endHologram.setHidden(true);

                refreshViewers();
            } else {
                // Entities are removed before clear() runs on each wrapper; the lists are then
                // dropped.
                standList.forEach(stands -> stands.getStand().remove());
                standList.forEach(stands -> stands.clear());
                standList = null;
                endStand.getStand().remove();
                endStand.clear();
                endStand = null;
            }

            // Stop animation and cleanup
            dispose();
            return;
        } else if (this.hologramMode) {
            // Move tracked copy to animation position
            holograms.get(index).teleport(locations.get(this.taskHelper.getTicks()));

            // Update the tracked copy each tick
            holograms.get(index).update();

            // Update end hologram position (synchronized with animation)
            endHologram.teleport(locations.get(this.taskHelper.getTicks()).clone().add(0.0, this.yOffset * -1.0 + heightOffset, 0.0));
            endHologram.update();
        } else {
            // Stands follow the animation path
            standList.get(index).getStand().teleport(locations.get(this.taskHelper.getTicks()));
            // Stands are real entities, so teleporting moves them for every client and no packet
            // refresh is needed.
            endStand.getStand().teleport(locations.get(this.taskHelper.getTicks()).clone().add(0.0, this.yOffset * -1.0 + heightOffset, 0.0));
        }

        // Advance the animation tick
        this.taskHelper.tick();

        if (!this.hologramMode)
            return;

        refreshViewers();
    }

    /**
     * Works out who should see the holograms, sends packets to them asynchronously and drops
     * online players who have left the range from viewers.
     */
    public void refreshViewers() {
        // Recalculate visibility
        Set<Player> thisRange = this.getViewersInRange();
        // The owning player is always included while online
        if (player != null && player.isOnline()) {
            // The owner is added even when outside the view ring or when hidden mode returns no
            // one.
            thisRange.add(player);
        }

        // More than 10 receivers are split into batches of 10
        List<List<Player>> partitionedList = thisRange.size() > 10 ? Lists.partition(new ArrayList<>(thisRange), 10) : Arrays.asList(new ArrayList<>(thisRange));
        // Render holograms to the receivers asynchronously
        partitionedList.forEach(list -> {
            new BukkitRunnable() {
                @Override
                public void run() {
                    list.forEach(p -> {
                        if (p == null || !p.isOnline())
                            return;
                        // Known viewers only get an update; new players get a full show and are
                        // then recorded in viewers; hidden holograms get their stored packet sent
                        // as is in both cases.
                        if (viewers.contains(p)) {
                            getAllHolograms().forEach((hologram) -> {
                                if (hologram.isHidden()) {
                                    nmsHandler.sendPacket(p, hologram.getPacket());
                                    return;
                                }
                                hologram.update(p);
                            });
                        } else {
                            getAllHolograms().forEach((hologram) -> {
                                if (hologram.isHidden()) {
                                    nmsHandler.sendPacket(p, hologram.getPacket());
                                    return;
                                }
                                hologram.show(p, true);
                            });
                            viewers.add(p);
                        }
                    });
                }
            }.runTaskAsynchronously(MonthlyCrate.getInstance());
        });

        // Get the online viewers that left the range and remove them
        List<Player> removedPlayers = new ArrayList<>();
        // Only online players outside the current set are collected; offline players stay in
        // viewers.
        viewers.forEach(p -> {
            if (p != null && (p.isOnline() && !thisRange.contains(p))) {
                removedPlayers.add(p);
                return;
            }
        });
        // Remove the out-of-range viewers from the class set
        viewers.removeAll(removedPlayers);
    }

    /**
     * Builds a new list each call, with the tracked holograms first and the end hologram last.
     */
    public List<PacketHologram> getAllHolograms() {
        List<PacketHologram> list = new ArrayList<>();
        list.addAll(this.holograms);
        list.add(this.endHologram);
        return list;
    }

    /**
     * Uses the sound range rather than the view distance, and does not leave out players inside
     * the crate radius.
     */
    public Set<Player> getNearbyPlayers() {
        if (this.hidden)
            return new HashSet<>();
        Set<Player> players = new HashSet<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Players in another world are skipped
            if (p.getLocation().getWorld() != this.center.getWorld())
                continue;
            double distanceSquared = this.center.distanceSquared(p.getLocation());
            // With the default range of 8, a player must be under 64 squared blocks, that is
            // closer than 8 blocks.
            if (distanceSquared < this.range * this.range) {
                // In range: show
                players.add(p);
            }
        }
        return players;
    }

    /**
     * Safe to call twice: the second call finds taskHelper null and skips cancellation, though it
     * removes the hologram entities again.
     */
    public void dispose() {
        // Remove the hologram entities
        if (this.hologramMode) {
            this.getAllHolograms().forEach(x ->
            {
                x.getEntity().remove();
            });
        }
        // Then cancel the repeating task
        if (this.taskHelper == null) {
            return;
        }
        Bukkit.getScheduler().cancelTask(taskHelper.getTaskId());
        this.taskHelper = null;
    }

    /**
     * Picks players in a ring: within view distance and beyond the crate radius; silent mode also
     * lets in players inside the radius.
     */
    public Set<Player> getViewersInRange() {
        if (this.hidden)
            return new HashSet<>();
        Set<Player> players = new HashSet<>();
        // Retrieve all online players for visibility check
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Players in another world are skipped
            if (p.getLocation().getWorld() != this.center.getWorld())
                continue;
            double distanceSquared = this.center.distanceSquared(p.getLocation());
            // With radius 3 and view distance 16, a player 2 blocks away (4) is included only when
            // silent, one 10 blocks away (100) is included, and one 20 blocks away (400) is not.
            if (distanceSquared < viewDistanceSquared) {
                // Players within the crate's radius are only added in silent mode
                if (distanceSquared > radiusSquared || silent)
                    players.add(p);
            }
        }
        return players;
    }

    /**
     * Same rule as the inner class: only a string of one char gets an extra XOR, here with 0x2b.
     */
    private static char[] toXoredChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2b;
        }
        return chars;
    }

    /**
     * XORs each char with the key combined with a 7-step cyclic mask of its own; the result is
     * interned for the static block.
     */
    private static String decodeString(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 114;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 43;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
