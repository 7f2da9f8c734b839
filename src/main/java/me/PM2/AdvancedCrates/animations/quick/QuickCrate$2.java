/*
 * Scheduled task that ends a quick crate opening. It marks the animation as running and records
 * the crate location as opened for each viewer who has that location among their player locations.
 * It then calls the crate's finishOpening for the opener and, when the location is air or a
 * barrier, restores the opener's client view of the block. Finally it calls QuickCrate.finish. All
 * map access goes through the crate's per-player location maps, keyed by player UUID.
 */
package me.PM2.AdvancedCrates.animations.quick;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import me.PM2.AdvancedCrates.cratesHandler.Crate;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class QuickCrate$2 extends BukkitRunnable {
   final Crate crate;
   final Player viewer;
   final Block block;
   final QuickCrate quickCrate;

   QuickCrate$2(QuickCrate quickCrate, Crate crate, Player viewer, Block block) {
      this.quickCrate = quickCrate;
      this.crate = crate;
      this.viewer = viewer;
      this.block = block;
   }

   @Override
   public void run() {
      this.quickCrate.running = true;
      this.quickCrate.viewers.forEach(player -> {
         UUID uniqueId = player.getUniqueId();
         // Viewers without this location in their player-location set are skipped, so only players
         // tied to this crate location get it marked as opened.
         if (!this.crate.getPlayerLocations().containsKey(uniqueId)
               || !this.crate.getPlayerLocations().get(uniqueId).contains(this.quickCrate.location)) {
            return;
         }

         // An existing set that lacks the location gets it added, and a player with no set yet
         // gets a new one; a set that already holds it is left unchanged, so no duplicate entry
         // arises.
         if (this.isMissingLocation(player)) {
            this.crate.getOpenedLocations().get(uniqueId).add(this.quickCrate.location);
         } else if (!this.crate.getOpenedLocations().containsKey(uniqueId)) {
            // no entry yet: a set holding this crate's location
            this.crate.getOpenedLocations().put(uniqueId, new HashSet<>(Arrays.asList(new Location[]{this.quickCrate.location})));
         }
      });
      this.crate.finishOpening(this.viewer, this.quickCrate.location);
      Material type = this.quickCrate.location.getBlock().getType();
      // Air or a barrier here means the real block is hidden, so only the opener is sent the block
      // back: the ItemsAdder entity stored under the block location string if one exists,
      // otherwise a client-side block change.
      if (type == Material.AIR || type == XMaterial.BARRIER.parseMaterial()) {
         String key = this.block.getLocation().toString();
         if (this.crate.getItemsAdderEntities().containsKey(key)) {
            this.crate.getItemsAdderEntities().get(key).show(this.viewer);
         } else {
            this.viewer.sendBlockChange(this.block.getLocation(), this.block.getType(), this.block.getData());
         }
      }

      this.quickCrate.finish();
   }

   private boolean isMissingLocation(Player player) {
      // True only when the player already has an opened-location set that does not yet contain
      // this crate's location.
      return this.crate.getOpenedLocations().containsKey(player.getUniqueId())
            && !this.crate.getOpenedLocations().get(player.getUniqueId()).contains(this.quickCrate.location);
   }
}
