/*
 * startRound2 builds a right-click-block event on the crate block facing up, plus a set holding
 * that block's chunk. It hands both to a task that Bukkit runs on the main thread at the next
 * tick, together with whether NameTagAPI has a handler.
 */
package me.PM2.AdvancedCrates.listeners;

import java.util.HashSet;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

// starts the Round2 animation of a crate that MonthlyCrate.openCrate opens
public class MonthlyCrateHitListener implements Listener {

    MonthlyCrate monthlyCrate;

    public MonthlyCrateHitListener(MonthlyCrate monthlyCrate) {
        this.monthlyCrate = monthlyCrate;
    }

    public void startRound2(Location crateLoc, Crate crate, String crateName, Player player) {
        Set<Chunk> chunksLoad = new HashSet<>();
        chunksLoad.add(crateLoc.getChunk());
        // The event is only built and handed to the task; it is not called here.
        PlayerInteractEvent e = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, crateLoc.getBlock(), BlockFace.UP);
        new MonthlyCrateHitListener$1(this, crateLoc, crate, crateName, e, chunksLoad, NameTagAPI.getHandler() != null).runTask(this.monthlyCrate);
    }
}
