package me.PM2.AdvancedCrates.listeners;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

// a left click on a crate block opens its preview, as NPCEventListener.onLeftClick does for NPCs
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
        Crate crate = MonthlyCrate.getCratesHandler().getCrates().stream().filter(other -> other.getHologramLocations().contains(location)).findFirst().orElse(null);
        if (crate == null) {
            return;
        }
        Player player = e.getPlayer();
        e.setCancelled(true);
        if (PlayerData.getOrCreate(this.monthlyCrate, player.getUniqueId()).isEditing()) {
            return;
        }
        if (!crate.isPreviewEnabled()) {
            return;
        }
        crate.openPreview(player);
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
