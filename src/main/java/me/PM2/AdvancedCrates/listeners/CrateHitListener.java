/*
 * Reacts to left clicks on crate blocks and to placing the marked crate item. A crate is matched
 * when the clicked block's location is one of its hologram locations. The click is then cancelled
 * and offered to NPCEventListener.removeCrate, then checked for an opening in progress, then for
 * an enabled preview. A placed item must carry CratesMenu's mark and the name of an existing
 * crate. Its location entry is then saved to the crate config and registered through
 * MonthlyCrate.addLocation.
 */
package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.CratesMenu;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

// a left click on a crate block removes it or opens its preview, as NPCEventListener.onLeftClick does for NPCs;
// placing the crate item CratesMenu marks adds a crate block
public class CrateHitListener implements Listener {

    MonthlyCrate monthlyCrate;
    private static String[] flags;
    private static String[] checkArray;
    private static String[] stateKeys;
    private static String[] checkState;

    public CrateHitListener(MonthlyCrate monthlyCrate) {
        this.monthlyCrate = monthlyCrate;
    }

    @EventHandler
    public void onCrateHit(PlayerInteractEvent e) {
        if (e.getAction() != Action.LEFT_CLICK_BLOCK) {
            return;
        }
        Location location = e.getClickedBlock().getLocation();
        // If several crates list this location, the first in the crate list wins.
        Crate crate = MonthlyCrate.getCratesHandler().getCrates().stream().filter(other -> other.getHologramLocations().contains(location)).findFirst().orElse(null);
        if (crate == null) {
            return;
        }
        Player player = e.getPlayer();
        // Cancelled for every left click on a crate block, whichever branch follows.
        e.setCancelled(true);
        // When removeCrate returns true, nothing else happens; the callback it gets turns the
        // block into air.
        if (NPCEventListener.removeCrate(player, location, () -> location.getBlock().setType(Material.AIR))) {
            return;
        }
        // A player in the middle of an opening gets no preview.
        if (PlayerData.getOrCreate(this.monthlyCrate, player.getUniqueId()).isOpening()) {
            return;
        }
        if (!crate.isPreviewEnabled()) {
            return;
        }
        crate.openPreview(player);
    }

    // the block's entry joins NPCEventListener's list, LocationHandler and the crate's location lists
    @EventHandler(ignoreCancelled = true)
    public void onCratePlace(BlockPlaceEvent e) {
        // Only placements that no other listener cancelled get here.
        NBTItem item = new NBTItem(e.getItemInHand());
        String crateName = item.getString(CratesMenu.crateNameKey());
        // Without the mark, or with a name that is not a crate, the placement stays a plain block.
        if (!CratesMenu.crateMark().equals(item.getString(CratesMenu.crateMarkKey())) || !MonthlyCrate.crateExists(crateName)) {
            return;
        }
        String entry = NPCEventListener.locationEntry(e.getBlockPlaced().getLocation(), crateName);
        // The list is read, extended and written back, and the file is saved before the entry is
        // registered in memory.
        List<String> entries = MonthlyCrate.crateConfig.getStringList(NPCEventListener.locationsKey());
        entries.add(entry);
        MonthlyCrate.crateConfig.set(NPCEventListener.locationsKey(), entries);
        MonthlyCrate.crateConfig.save();
        MonthlyCrate.addLocation(entry);
    }

    public static String[] getFlags() {
        return flags;
    }

    public static String[] getCheckArray() {
        return checkArray;
    }

    public static String[] getStateKeys() {
        return stateKeys;
    }

    public static void setCheckState(String[] state) {
        checkState = state;
    }
}
