/*
 * Starts a Round2Animation for the final crate location, repeating asynchronously every 2 ticks
 * from tick 0. It registers the task's helper in MonthlyCrate.runningTasks.
 */
package me.PM2.AdvancedCrates.listeners;

import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.round.Round2Animation;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class MonthlyCrateHitListener$2 extends BukkitRunnable {
   final Location val$finalCrateLoc;
   final Crate val$crate;
   final String val$crateName;
   final PlayerInteractEvent val$event;
   final Set val$chunksLoad;
   final boolean val$playPackets;
   final MonthlyCrateHitListener listener;

   MonthlyCrateHitListener$2(MonthlyCrateHitListener listener, Location finalCrateLoc, Crate crate, String crateName, PlayerInteractEvent event, Set chunksLoad, boolean playPackets) {
      this.listener = listener;
      this.val$finalCrateLoc = finalCrateLoc;
      this.val$crate = crate;
      this.val$crateName = crateName;
      this.val$event = event;
      this.val$chunksLoad = chunksLoad;
      this.val$playPackets = playPackets;
   }

   @Override
   public void run() {
      // The animation is given the helper before the task id is known. setTaskId fills the id in
      // right after scheduling.
      RepeatingTaskHelper helper = new RepeatingTaskHelper();
      // The location is cloned before the offset is added, so the captured final location stays at
      // the crate itself. A crate at (0, 70, 0) with height 2 starts the animation at (-0.2, 72,
      // 0.7).
      helper.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new Round2Animation(helper, this.val$finalCrateLoc.clone().add(-0.2D, this.val$crate.getAnimationHeight(), 0.7D), this.val$crate, this.val$crateName, this.val$event.getPlayer(), this.val$chunksLoad, this.val$finalCrateLoc, this.val$playPackets), 0L, 2L));
      MonthlyCrate.runningTasks.add(helper);
   }
}
