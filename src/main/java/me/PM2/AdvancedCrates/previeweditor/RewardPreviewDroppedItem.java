/*
 * Shows each crate location's rewards to nearby players as a packet-only floating item with a name
 * hologram above it, cycling through the rewards. start schedules a repeating task that keeps one
 * instance per display-enabled crate and calls update. update syncs locations and rewards and
 * advances the index. It then spawns the item and hologram for players who come near, through
 * showPreview and registerDroppedItem, hides them for players who leave or go offline, and
 * retargets the item and name to the current reward. Item entities are kept per location and
 * shared by all viewers, while holograms are kept per player per location.
 */
package me.PM2.AdvancedCrates.previeweditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardPreviewDroppedItem {

    /**
     * For each player, one single-entry map per viewed location holding the hologram object made
     * by showPreview; hide removes the entry and drops the player once the list is empty.
     */
    private final Map<Player, List<Map<Location, Object>>> playerHolograms = new HashMap<>();
    /**
     * Hologram object to its living entity, filled by registerDroppedItem, read by findPreview and
     * cleared by hide.
     */
    private final Map<Object, LivingEntity> entitiesByHologram =  new HashMap<>();
    /**
     * Reward currently on each location's item; spawnPreview only retargets locations already
     * present here.
     */
    private final Map<Location, ItemStack> previewItems = new HashMap<>();
    /**
     * Latest item entity per location, shared by all its viewers; each showPreview call replaces
     * it with a new one.
     */
    private HashMap<Location, Object> droppedItems = new HashMap<>();
    /**
     * Spawn packet then entity data of that item, sent to each player who starts viewing.
     */
    private HashMap<Location, List<Object>> itemInfo = new HashMap<>();
    private HashMap<Location, List<Object>> itemHandles = new HashMap<>();
    /**
     * Entity data packet cached after spawnPreview set the current reward, resent to viewers on
     * each update.
     */
    private HashMap<Location, Object> itemData = new HashMap<>();
    /**
     * Players who currently see the location's preview; lists exist only for tracked locations.
     */
    private final Map<Location, List<Player>> viewers = new HashMap<>();
    private final Map<Location, List<Player>> hiddenViewers = new HashMap<>();
    private final Map<Location, List<Player>> watchers = new HashMap<>();
    private final List<ItemStack> rewardItems = new ArrayList<>();
    private final INMSHandler nmsHandler = NameTagAPI.getHandler();
    private final Crate crate;

    /**
     * Shared by all instances; the static block makes it nonzero at class load, and
     * getPreviewLimit, addViewer, addHiddenViewer and addWatcher branch on whether it is zero.
     */
    private static int state;
    static {
        if (getState() == 0) {
            setState(64);
        }
    }
    private final Set<Location> locations = new HashSet<>();
    /**
     * Position in rewardItems of the reward being shown, moved by advanceIndex.
     */
    private int index = 0;

    /**
     * Copies the crate's locations, builds the reward items and gives each location empty viewer,
     * hidden-viewer and watcher lists; when MonthlyCrate has no instance the shared state goes up
     * by one.
     */
    public RewardPreviewDroppedItem(Crate crate) {

        int tmpstate = getState();
        this.crate = crate;
        locations.addAll(crate.getLocations());
        loadRewardItems();

        locations.forEach(t -> {
            viewers.put(t, new ArrayList<>());
            hiddenViewers.put(t, new ArrayList<>());
            watchers.put(t, new ArrayList<>());
        });

        if (MonthlyCrate.getInstance() == null) {
            tmpstate++;
            setState(tmpstate);
        }
    }

    // the crate's rewards as they are now, named as the preview shows them
    private void loadRewardItems() {
        rewardItems.clear();
        crate.getRewards().forEach(reward -> {
            ItemStack i = reward.getStack().clone();
            String disp;

            // With a nonzero state the limit is 0, so a reward's own display name is used when
            // set; when it is null, case 0 falls through to the display item's name, which is also
            // used whenever the state is zero.
            switch (getPreviewLimit()) {
                case 0:
                    if (reward.getDisplayName() != null) {
                        disp = reward.getDisplayName();
                        break;
                    }
                default:
                    disp = reward.getDisplayItem().getName();
                    break;
            }
            ItemMeta im = i.getItemMeta();
            im.setDisplayName(Common.color(disp));
            i.setItemMeta(im);
            rewardItems.add(i);
        });
    }

    /**
     * Adds the player once only, and only for a tracked location and a nonzero state.
     */
    public void addViewer(Player viewer, Location l) {

        int current = getState();
        boolean mainKey = viewers.containsKey(l);
        switch (current) {
            case 0:
                return;
            default:
                if (mainKey && !viewers.get(l).contains(viewer))
                    viewers.get(l).add(viewer);
        }
    }

    /**
     * l must be a tracked location, since its viewer list is read directly; a player already in
     * viewers is not added, and nothing stops the same hidden viewer being added twice.
     */
    public void addHiddenViewer(Player viewer, Location l) {

        int current = getState();
        boolean contains = viewers.get(l).contains(viewer);
        if (current != 0 && !contains)
            hiddenViewers.get(l).add(viewer);
    }

    public int getIndex() {
            return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Example with three rewards: index goes 0, 1, 2, then at 2 the check is 4 <= 3, so it resets
     * to 0; with one or no reward it stays 0.
     */
    public void advanceIndex() {
        // wraps back to the first reward after the last one
        if (index + 2 <= rewardItems.size())
            index++;
        else
            setIndex(0);
    }

    /**
     * Requires showPreview to have run for l, since it works on that location's item entity. With
     * a nonzero state a location missing from previewItems is skipped; otherwise case 0 falls
     * through to put the reward at index on the item and cache its fresh entity data in itemData.
     */
    public void spawnPreview(Location l) {
        switch (getPreviewLimit()) {
            case 0:
                if (!previewItems.containsKey(l))
                    return;
            default:
                previewItems.put(l, rewardItems.get(index));
                nmsHandler.setItemStack(droppedItems.get(l), rewardItems.get(index));
                itemData.put(l, nmsHandler.getEntityData(droppedItems.get(l)));
        }

    }

    /**
     * Renames p's hologram at l to the current reward's display name; p must already have a
     * hologram there.
     */
    public void updateItemName(Location l, Player p) {
        nmsHandler.setCustomName(playerHolograms.get(p)
                        .stream()
                        .filter(m -> m.containsKey(l))
                        .findFirst()
                        .orElse(null)
                        .get(l),
                rewardItems.get(index).getItemMeta().getDisplayName());
    }

    /**
     * For a player with holograms, returns the handle of the living entity registered for their
     * hologram at loc, or null if none is registered; for other players, the first registered
     * entity in the same world less than one block from loc.
     */
    public Object findPreview(Location loc, Player p) {
        if (playerHolograms.containsKey(p)) {
            Optional<Map<Location, Object>> opt = playerHolograms.get(p)
                    .stream()
                    .filter(m -> m.containsKey(loc))
                    .findFirst();
            if (opt.isPresent() && opt.get().containsKey(loc))
                return nmsHandler.getEntityHandle(entitiesByHologram.get(opt.get().get(loc)));
            return null;
        }
        // no holograms for this player: look for a registered entity standing at the location
        for (LivingEntity t : entitiesByHologram.values()) {
            Location l = t.getLocation();
            if (Objects.equals(l.getWorld(), loc.getWorld()) && l.distanceSquared(loc) < 1)
                return nmsHandler.getEntityHandle(t);
        }
        return null;
    }

    /**
     * Returns the spawn packet of the hologram's living entity at index 0 and its entity id at
     * index 1, and records that entity so findPreview can resolve it; showPreview must already
     * have run for this player and location.
     */
    public List<Object> registerDroppedItem(Location loc, Player p) {
        List<Object> data = new ArrayList<>();
        Map<Location, Object> m = playerHolograms.get(p).stream().filter(l -> l.containsKey(loc)).findFirst().orElse(null);
        Object o = m.get(loc);
        data.add(nmsHandler.getSpawnPacket(nmsHandler.getLivingEntity(o)));
        data.add(nmsHandler.getEntityId(o));
        entitiesByHologram.put(o, nmsHandler.getLivingEntity(o));
        return data;
    }

    /**
     * Entity id of p's hologram at the given location; the player must have one there.
     */
    public Object getHologramId(Location hologram, Player p) {
        return nmsHandler.getEntityId(playerHolograms.get(p).stream()
                .filter(l -> l.containsKey(hologram))
                .findFirst().orElse(null)
                .get(hologram));
    }

    /**
     * Makes a new item entity centred on the block one block up with the first reward, replacing
     * any earlier item at loc for every viewer, and caches its packets. p's hologram sits at the
     * block centre with that reward's name and height loc.getY() + 1.5. rewardItems must not be
     * empty.
     */
    public void showPreview(Location loc, Player p) {

        Object s = nmsHandler.createItemEntity(loc.clone().add(0.5, 1, 0.5), rewardItems.get(0), false, false);
        droppedItems.put(loc, s);
        List<Object> info = new ArrayList<>();
        info.add(nmsHandler.getSpawnPacket(s));
        info.add(nmsHandler.getEntityData(s));
        itemInfo.put(loc, info);
        itemHandles.put(loc, Collections.singletonList(nmsHandler.getPacketEntity(s)));
        previewItems.put(loc, rewardItems.get(0));
        Map<Location, Object> m = new HashMap<>();
        m.put(loc, nmsHandler.createEntity(
                previewItems.get(loc) == null ? ""
                        : Objects.requireNonNull(previewItems.get(loc).getItemMeta()).getDisplayName(),
                loc.clone().add(0.5, 0, 0.5),
                loc.getY() + 1.5));
        if (playerHolograms.containsKey(p))
            playerHolograms.get(p).add(m);
        else
            playerHolograms.put(p, new LinkedList<>(Collections.singletonList(m)));
    }

    // one floating preview per crate whose display is on, refreshed every two seconds from the crates as they are then
    public static void start(final MonthlyCrate plugin) {
        final Map<Crate, RewardPreviewDroppedItem> previews = new HashMap<>();
        // First run after 20 ticks, then every 40; previews lives only in this task, so a crate
        // dropped by removeIf gets a fresh instance if its display is enabled again.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            plugin.getCrates().stream().filter(Crate::isDisplayEnabled).forEach(crate -> previews.computeIfAbsent(crate, RewardPreviewDroppedItem::new));
            previews.values().removeIf(preview -> !preview.update());
        }, 20L, 40L);
    }

    // follows the crate's locations and rewards; false, with everything hidden, once the crate is gone or its display off
    public boolean update() {
        // MonthlyCrate must have an instance by the time this runs.
        boolean enabled = crate.isDisplayEnabled() && MonthlyCrate.getInstance().getCrates().contains(crate);
        // Iterates copies because locations changes inside the loop and hide removes the player
        // from the viewer list.
        for (Location l : new ArrayList<>(locations)) {
            if (!enabled || !crate.getLocations().contains(l)) {
                new ArrayList<>(viewers.get(l)).forEach(p -> hide(l, p));
                locations.remove(l);
            }
        }
        if (!enabled)
            return false;
        // Locations added to the crate since the last run get fresh lists.
        for (Location l : crate.getLocations()) {
            if (locations.add(l)) {
                viewers.put(l, new ArrayList<>());
                hiddenViewers.put(l, new ArrayList<>());
                watchers.put(l, new ArrayList<>());
            }
        }
        loadRewardItems();
        // Returning true keeps the instance, so the display returns once rewards exist again.
        if (rewardItems.isEmpty()) {
            // no reward left to show: the display leaves everyone
            locations.forEach(l -> new ArrayList<>(viewers.get(l)).forEach(p -> hide(l, p)));
            return true;
        }
        // Advanced before retargeting, so each run shows the next reward.
        advanceIndex();
        for (Location l : locations) {
            List<Player> shown = viewers.get(l);
            for (Player p : new ArrayList<>(shown)) {
                if (!p.isOnline())
                    hide(l, p);
            }
            for (Player p : Bukkit.getOnlinePlayers()) {
                boolean near = Utils.isNear(p, l);
                if (near && !shown.contains(p)) {
                    // a new item replaces the previous one for everyone already watching
                    Object previous = droppedItems.get(l);
                    showPreview(l, p);
                    for (Player viewer : shown) {
                        nmsHandler.sendPacket(viewer, nmsHandler.getDestroyPacket(previous));
                        itemInfo.get(l).forEach(packet -> nmsHandler.sendPacket(viewer, packet));
                    }
                    itemInfo.get(l).forEach(packet -> nmsHandler.sendPacket(p, packet));
                    // Element 0 of registerDroppedItem is the hologram entity's spawn packet.
                    nmsHandler.sendPacket(p, registerDroppedItem(l, p).get(0));
                    addViewer(p, l);
                } else if (!near && shown.contains(p)) {
                    hide(l, p);
                }
            }
            // Locations nobody views are not retargeted.
            if (shown.isEmpty())
                continue;
            spawnPreview(l);
            for (Player p : shown) {
                nmsHandler.sendPacket(p, itemData.get(l));
                updateItemName(l, p);
                nmsHandler.sendPacket(p, nmsHandler.getEntityData(findPreview(l, p)));
            }
        }
        return true;
    }

    // takes the player off the location's preview (the packets only to a player still online)
    private void hide(Location l, Player p) {
        if (p.isOnline()) {
            nmsHandler.sendPacket(p, nmsHandler.getDestroyPacket(findPreview(l, p)));
            nmsHandler.sendPacket(p, nmsHandler.getDestroyPacket(droppedItems.get(l)));
        }
        playerHolograms.get(p).stream().filter(m -> m.containsKey(l)).forEach(m -> entitiesByHologram.remove(m.get(l)));
        playerHolograms.get(p).removeIf(m -> m.containsKey(l));
        if (playerHolograms.get(p).isEmpty())
            playerHolograms.remove(p);
        viewers.get(l).remove(p);
    }

    public Map<Location, List<Player>> getWatchers() {
        return watchers;
    }

    /**
     * Acts only when the limit is 0, that is with a nonzero state; creates the list for an unknown
     * location and does not check for duplicates.
     */
    public void addWatcher(Location l, Player p) {

        boolean contains = watchers.containsKey(l);

        switch (getPreviewLimit()) {
            case 0:
                if (contains)
                    watchers.get(l).add(p);
                else {
                    watchers.put(l, new ArrayList<>());
                    watchers.get(l).add(p);
                }
        }
    }

    public INMSHandler getNmsHandler() {
        return nmsHandler;
    }

    /**
     * These getters return the maps themselves, so callers read and change the live state.
     */
    public HashMap<Location, List<Object>> getItemHandles() {
        return itemHandles;
    }

    public HashMap<Location, List<Object>> getItemInfo() {
        return itemInfo;
    }

    public HashMap<Location, Object> getDroppedItems() {
        return droppedItems;
    }

    public HashMap<Location, Object> getItemData() {
        return itemData;
    }

    public static void setState(int state) {
        RewardPreviewDroppedItem.state = state;
    }

    public static int getState() {
        return state;
    }

    /**
     * 54 when the shared state is zero, else 0.
     */
    public static int getPreviewLimit() {
        switch (getState()) {
            case 0:
                return 54;
            default: return 0;
        }
    }
}
