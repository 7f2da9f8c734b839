/*
 * A cancellable event that carries only a player and a cancelled flag, using one handler list
 * shared by every instance.
 */
package me.PM2.AdvancedCrates.localevents;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PreRewardGiveEvent extends Event implements Cancellable {
   private static final HandlerList handlerList = new HandlerList();
   private final Player player;
   /**
    * This field is package-private, so classes in this package can set it directly instead of
    * calling setCancelled.
    */
   boolean cancelled = false;

   public PreRewardGiveEvent(Player player) {
      this.player = player;
   }

   public Player getPlayer() {
      return this.player;
   }

   public HandlerList getHandlers() {
      return handlerList;
   }

   public static HandlerList getHandlerList() {
      return handlerList;
   }

   public boolean isCancelled() {
      return this.cancelled;
   }

   public void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }
}
