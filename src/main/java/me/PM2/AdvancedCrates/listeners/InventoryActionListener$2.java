/*
 * Removes from the clicking player's inventory every stack that isSimilar to the item held by the
 * given NBTItem.
 */
package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.scheduler.BukkitRunnable;

class InventoryActionListener$2 extends BukkitRunnable {
   final InventoryClickEvent val$event;
   final NBTItem val$nbti;
   final InventoryActionListener listener;

   InventoryActionListener$2(InventoryActionListener listener, InventoryClickEvent event, NBTItem nbti) {
      this.listener = listener;
      this.val$event = event;
      this.val$nbti = nbti;
   }

   @Override
   public void run() {
      this.val$event.getWhoClicked().getInventory().forEach((stack) -> {
         String[] keys = CrateHitListener.getStateKeys();
         // When the state keys are null, empty and air slots are skipped before the similarity
         // check.
         if(keys != null || stack != null && stack.getType() != Material.AIR) {
            if(stack.isSimilar(this.val$nbti.getItem())) {
               this.val$event.getWhoClicked().getInventory().remove(stack);
            }
         }

      });
   }
}
