/*
 * A cancellable Bukkit event that pairs a player with a crate. It exposes the crate's item, key
 * item, open count and rewards, and acceptsStack decides whether a stack is accepted. That check
 * reads the shared state in PreCrateDropEvent to choose between a plain match and a match that
 * also checks the stack's amount.
 */
package me.PM2.AdvancedCrates.localevents;

import java.util.List;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class CrateOpenEvent extends Event implements Cancellable {
   /**
    * A single handler list is shared by all instances, because Bukkit expects getHandlers and the
    * static getHandlerList to return the same list.
    */
   private static final HandlerList handlerList = new HandlerList();
   private Player player = null;
   private Crate crate;
   private boolean cancelled = false;

   public CrateOpenEvent(Player player, Crate crate) {
      this.player = player;
      this.crate = crate;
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

   /**
    * The stack is compared with the crate item under the crate's name, lore, enchant and flag
    * check settings.
    */
   public boolean acceptsStack(ItemStack stack) {
      int state = PreCrateDropEvent.getState();
      boolean matches = this.crate.getCrateItem().matches(stack, this.crate.getKeyNameCheck(), this.crate.getKeyLoreCheck(), this.crate.getKeyEnchantCheck(), this.crate.getKeyFlagCheck());
      // When the state is 0, only the item match decides the result. Otherwise the stack must also
      // hold at least getKeysPerOpen items: with 2 keys per open, a stack of 1 is rejected and a
      // stack of 2 or more is accepted.
      if(state == 0) {
         return matches;
      }

      if(!matches) {
         return false;
      }

      return this.crate.getKeysPerOpen() <= stack.getAmount();
   }

   public ItemStack getCrateItem() {
      return this.crate.getCrateItem().getItemStack();
   }

   public ItemStack getKeyItem() {
      return this.crate.getKeyItem().getItemStack();
   }

   public int getOpenCount() {
      return this.crate.getOpenCount();
   }

   public List<Reward> getRewards() {
      return this.crate.getRewards();
   }
}
