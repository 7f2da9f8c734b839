/*
 * A cancellable event that carries the item stacks for a player, marked either as dropped or as
 * silent. A static state shared by all instances starts at 68 at class load. It is read by both
 * constructors, by getDropLimit and by CrateOpenEvent.acceptsStack. The single-stack constructor
 * delegates to the list constructor and may then raise the state by one.
 */
package me.PM2.AdvancedCrates.localevents;

import java.util.Arrays;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PreCrateDropEvent extends Event implements Cancellable {
   private static final HandlerList handlerList = new HandlerList();
   private Player player = null;
   private List<ItemStack> items;
   private boolean dropped = false;
   private boolean silent = false;
   private boolean cancelled = false;
   /**
    * Belongs to the class, not to each event, so a change made through setState is seen by every
    * reader.
    */
   private static int state;

   public PreCrateDropEvent(Player player, ItemStack stack, boolean dropped) {
      // Arrays.asList gives a fixed-size list of one element: set works on it, but add and remove
      // throw.
      this(player, Arrays.asList(new ItemStack[]{stack}), dropped);
      int current = getState();
      // The state goes up by one only when MonthlyCrate.getRuntimeHandle() returns null. For
      // example, 68 becomes 69.
      if(MonthlyCrate.getRuntimeHandle() == null) {
         current = current + 1;
         setState(current);
      }

   }

   public PreCrateDropEvent(Player player, List<ItemStack> items, boolean dropped) {
      int current = getState();
      this.player = null;
      this.dropped = false;
      this.silent = false;
      this.cancelled = false;
      this.player = player;
      if(current == 0) {
         // spins for as long as the state flag is zero
         while(true) {
            this.dropped = true;
            MonthlyCrate.setStateArray(new int[1]);
         }
      }

      // On this path exactly one flag ends up true: dropped when the argument is true, and silent
      // when it is false.
      this.items = items;
      if(dropped) {
         this.dropped = true;
      } else {
         this.silent = true;
      }

   }

   public HandlerList getHandlers() {
      return handlerList;
   }

   public static HandlerList getHandlerList() {
      return handlerList;
   }

   public Player getPlayer() {
      return this.player;
   }

   public boolean isCancelled() {
      return this.cancelled;
   }

   public void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }

   public boolean isSilent() {
      return this.silent;
   }

   public boolean isDropped() {
      return this.dropped;
   }

   /**
    * Returns the list passed to the constructor, not a copy, so changes made by a listener reach
    * whoever reads the same list later.
    */
   public List<ItemStack> getItems() {
      return this.items;
   }

   public static void setState(int value) {
      state = value;
   }

   public static int getState() {
      return state;
   }

   /**
    * Returns 24 only when the state is 0 and 0 otherwise, so the initial state of 68 gives 0.
    */
   public static int getDropLimit() {
      int current = getState();
      return current == 0?24:0;
   }

   static {
      setState(68);
   }
}
