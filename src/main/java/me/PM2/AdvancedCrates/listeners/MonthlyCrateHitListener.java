package me.PM2.AdvancedCrates.listeners;

import java.util.HashSet;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

// starts the Round2 animation of a crate that CrateOpenListener opened with this click (handed over by MonthlyCrate.openCrate)
public class MonthlyCrateHitListener implements Listener {

    MonthlyCrate monthlyCrate;

    public MonthlyCrateHitListener(MonthlyCrate monthlyCrate) {
        this.monthlyCrate = monthlyCrate;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onCrateHit(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        String crateName = MonthlyCrate.round2Starts.remove(e.getPlayer().getUniqueId());
        Crate crate = MonthlyCrate.getCratesHandler().getCrate(crateName);
        Location crateLoc = e.getClickedBlock().getLocation();
        if (crate == null || !crate.getPlayerLocations().getOrDefault(e.getPlayer().getUniqueId(), new HashSet<>()).contains(crateLoc)) {
            return;
        }
        Set<Chunk> chunksLoad = new HashSet<>();
        chunksLoad.add(crateLoc.getChunk());
        new MonthlyCrateHitListener$1(this, crateLoc, crate, crateName, e, chunksLoad, NameTagAPI.getHandler() != null).runTask(this.monthlyCrate);
    }
}
