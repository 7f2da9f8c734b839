/*
 * Moves a hologram one location per scheduler run along a fixed path, and keeps it visible to the
 * animation's viewers and to the opening player. Once every location is used, it schedules
 * MeteorShowerAnimation$3$1 asynchronously three ticks later for the landing effect. It also
 * schedules MeteorShowerAnimation$3$2 with runTask to draw the rewards, then cancels itself. Both
 * follow-up tasks read locationsList, stand and shownPlayers from this instance.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerAnimation$3 extends BukkitRunnable {
   /**
    * Stays true only for the first run. While it is true, a hidden stand is shown again rather
    * than hidden from players already tracked.
    */
   boolean running;
   List<Player> shownPlayers;
   /**
    * Index of the next location to visit. It equals locationsList.size() once the path is used up.
    */
   int index;
   final List<Location> locationsList;
   final PacketHologram stand;
   final MeteorShowerAnimation this$0;

   MeteorShowerAnimation$3(MeteorShowerAnimation animation, List<Location> locations, PacketHologram hologram) {
      this.this$0 = animation;
      this.running = true;
      this.shownPlayers = new ArrayList<>();
      this.index = 0;
      this.locationsList = locations;
      this.stand = hologram;
   }

   @Override
   public void run() {
      // This branch is reached on the run after the last location was visited.
      if(this.locationsList.size() <= this.index) {
         new MeteorShowerAnimation$3$1(this).runTaskLaterAsynchronously(MonthlyCrate.getInstance(), 3L);
         new MeteorShowerAnimation$3$2(this).runTask(MonthlyCrate.getInstance());
         this.cancel();
         return;
      }

      this.stand.teleport(this.locationsList.get(this.index));
      ++this.index;
      this.stand.update();

      Set<Player> viewers = this.this$0.getViewers();
      // The opening player is added to the viewer set when online, even if getViewers left them
      // out.
      if(this.this$0.player != null && this.this$0.player.isOnline()) {
         viewers.add(this.this$0.player);
      }

      viewers.forEach(player -> {
         if(player == null || !player.isOnline()) {
            return;
         }

         // When a player is first seen, they get the stand by packet show if it is visible, or by
         // hologram show if it is hidden, and are then tracked.
         if(!this.shownPlayers.contains(player)) {
            if(!this.stand.isHidden()) {
               this.this$0.packets.show(player, this.stand.getId());
            } else {
               this.stand.show(player, true);
            }

            this.shownPlayers.add(player);
         } else if(!this.stand.isHidden()) {
            this.this$0.packets.show(player, this.stand.getId());
         } else if(this.running) {
            this.stand.show(player, true);
         } else {
            this.stand.hide(player);
         }
      });

      if(this.running) {
         this.running = false;
      }
   }
}
