/*
 * Keeps, for one crate, a separate set of packet-only hologram lines per player at each hologram
 * location, shown only while the player is near it. A repeating task calls update every second.
 * update drops the entries of players who went offline, then for each location and online player
 * either hides and forgets the lines, or creates them on first approach and shows them. Each
 * entity's handle is also listed in LegacyHolograms under its location; createLines adds it and
 * forget takes it out. That list must exist before either runs.
 */
package me.PM2.AdvancedCrates.hologramHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HologramHandler
{
    /**
     * Height of the bottom line above the block's corner.
     */
    private static final double LINE_HEIGHT = 1.5;
    private static final double LINE_SPACING = 0.245;
    private final Crate crate;
    /**
     * Player UUID, then hologram location, then that player's own line entities.
     */
    private final Map<UUID, Map<Location, List<PacketHologram>>> holograms = new ConcurrentHashMap<>();
    private final LegacyHolograms legacyHolograms = new LegacyHolograms();

    public HologramHandler(final Crate crate) {
        this.crate = crate;
    }

    // shows every crate's lines to the players near its locations, once a second
    public static void start(final MonthlyCrate plugin) {
        Bukkit.getScheduler().runTaskTimer(plugin, () -> plugin.getCrates().forEach(crate -> crate.getHologramHandler().update()), 20L, 20L);
    }

    public void update() {
        // An offline player's lines are only forgotten; no hide packets are sent, since the player
        // is gone.
        this.holograms.entrySet().removeIf(entry -> {
            if (Bukkit.getPlayer(entry.getKey()) != null) {
                return false;
            }
            entry.getValue().forEach(this::forget);
            return true;
        });
        for (final Location location : this.crate.getHologramLocations()) {
            // createLines and forget call get on this list without checking it, so it is made here
            // first.
            this.legacyHolograms.getByLocation().computeIfAbsent(location, key -> new ArrayList<>());
            for (final Player player : Bukkit.getOnlinePlayers()) {
                final Set<Location> opening = this.crate.getPlayerLocations().get(player.getUniqueId());
                // A player opening at this location is left out: update neither shows nor hides
                // their lines here.
                if (opening != null && opening.contains(location)) {
                    continue;
                }
                final Map<Location, List<PacketHologram>> shown = this.holograms.computeIfAbsent(player.getUniqueId(), uuid -> new HashMap<>());
                if (!Utils.isNear(player, location)) {
                    final List<PacketHologram> old = shown.remove(location);
                    if (old != null) {
                        old.forEach(hologram -> hologram.hide(player));
                        this.forget(location, old);
                    }
                    continue;
                }
                // Lines are created on the first approach; only players who are not yet viewers
                // get spawn packets, so the run each second sends nothing new to those already
                // seeing them.
                shown.computeIfAbsent(location, this::createLines).forEach(hologram -> {
                    if (!hologram.getViewers().contains(player)) {
                        hologram.show(player, true);
                    }
                });
            }
        }
    }

    private List<PacketHologram> createLines(final Location location) {
        final List<String> lines = this.crate.getHologramLines();
        final List<PacketHologram> list = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            list.add(new PacketHologram(location.clone().add(0.5, LINE_HEIGHT + (lines.size() - 1 - i) * LINE_SPACING, 0.5), Common.color(lines.get(i))));
        }
        list.forEach(hologram -> this.legacyHolograms.getByLocation().get(location).add(hologram.getHandle()));
        return list;
    }

    // lines no longer shown leave the location's entity handles
    private void forget(final Location location, final List<PacketHologram> lines) {
        // Uses the list update created for this location.
        lines.forEach(hologram -> this.legacyHolograms.getByLocation().get(location).remove(hologram.getHandle()));
    }

    public List<PacketHologram> getHolograms(final UUID uuid, final Location location) {
        final Map<Location, List<PacketHologram>> shown = this.holograms.get(uuid);
        final List<PacketHologram> list = shown == null ? null : shown.get(location);
        // Never null: an unknown player or location gives an empty list.
        return list == null ? Collections.emptyList() : list;
    }

    public void removeHolograms(final UUID uuid, final Location location) {
        final Map<Location, List<PacketHologram>> shown = this.holograms.get(uuid);
        if (shown != null && shown.containsKey(location)) {
            // Drops and forgets the lines without sending hide packets.
            this.forget(location, shown.remove(location));
        }
    }

    public void show(final Player player, final int id) {
        final PacketHologram hologram = this.find(player, id);
        if (hologram != null) {
            hologram.show(player, true);
        }
    }

    public void hide(final Player player, final int id) {
        final PacketHologram hologram = this.find(player, id);
        if (hologram != null) {
            hologram.hide(player);
        }
    }

    private PacketHologram find(final Player player, final int id) {
        final Map<Location, List<PacketHologram>> shown = this.holograms.get(player.getUniqueId());
        if (shown == null) {
            return null;
        }
        // Searches the player's lines at every location for the entity id; when there is no match,
        // show and hide do nothing.
        return shown.values().stream().flatMap(List::stream).filter(hologram -> hologram.getId() == id).findFirst().orElse(null);
    }

    public void destroyLegacyHologram(final Player player, final Object hologram) {
        // The destroy packet goes to this one player only.
        NameTagAPI.getHandler().sendPacket(player, NameTagAPI.getHandler().getDestroyPacket(hologram));
    }

    public LegacyHolograms getLegacyHolograms() {
        return this.legacyHolograms;
    }
}
