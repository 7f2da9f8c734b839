package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.gui.DragAndDrop;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.DisplayPage;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.gui.reroll.RerollRewardList;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.previeweditor.RewardPreview;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

// clicks in a menu's inventory go to the menu
public class InventoryActionListener implements Listener {

    MonthlyCrate monthlyCrate;

    public InventoryActionListener(MonthlyCrate monthlyCrate) {
        this.monthlyCrate = monthlyCrate;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) {
            return;
        }
        PlayerData data = PlayerData.getOrCreate(this.monthlyCrate, e.getWhoClicked().getUniqueId());
        // a preview's items stay in the preview
        if (data.isOpened()) {
            e.setCancelled(true);
            DisplayPage.click(e.getInventory(), (Player) e.getWhoClicked(), e.getRawSlot());
            NBTItem nbti = e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR ? new NBTItem(e.getCurrentItem()) : null;
            // only an item with the preview mark (one that got out of a preview) is taken back, never the player's own
            if (nbti != null && (nbti.hasKey(RewardPreview.markKey()) || nbti.hasKey(RerollRewardList.markKey()))) {
                new InventoryActionListener$2(this, e, nbti).runTaskLater(this.monthlyCrate, 1L);
            }
            return;
        }
        Menu menu = data.getMenu();
        if (menu == null || menu.getInventory() == null || !e.getInventory().equals(menu.getInventory().getInventory())) {
            return;
        }
        int size = e.getInventory().getSize();
        int slot = e.getRawSlot();
        // the free slots of the drop menu and the player's own inventory take items
        if (menu instanceof DragAndDrop && (slot >= size || slot < size - 2)) {
            return;
        }
        e.setCancelled(true);
        if (slot < 0 || slot >= size) {
            return;
        }
        menu.click(slot);
    }

    // drags are cancelled as clicks are: a preview takes nothing, a menu only in the drop menu's free slots
    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        PlayerData data = PlayerData.getOrCreate(this.monthlyCrate, e.getWhoClicked().getUniqueId());
        Menu menu = data.getMenu();
        int size = e.getInventory().getSize();
        if (data.isOpened() || menu != null && menu.getInventory() != null && e.getInventory().equals(menu.getInventory().getInventory())
                && e.getRawSlots().stream().anyMatch(slot -> !(menu instanceof DragAndDrop) || slot < size && slot >= size - 2)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        PlayerData data = PlayerData.getOrCreate(this.monthlyCrate, e.getPlayer().getUniqueId());
        data.setOpened(false);
        Menu menu = data.getMenu();
        Inventory inventory = menu == null || menu.getInventory() == null ? null : menu.getInventory().getInventory();
        if (inventory == null || !e.getInventory().equals(inventory)) {
            return;
        }
        // a reroll menu closed with its rewards unclaimed gives them as its claim slot does
        if (data.isPending() && data.isClaimed()) {
            data.setPending(false);
            (menu instanceof RerollReward ? (RerollReward) menu : (RerollReward) menu.getParent()).claim();
        }
        // the drop menu closed by Escape (no menu follows it, as after slots 52/53) hands its items back as slot 53 does
        if (menu instanceof DragAndDrop) {
            Bukkit.getScheduler().runTaskLater(this.monthlyCrate, () -> {
                if (data.getMenu() == null) {
                    ((DragAndDrop) menu).returnItems();
                }
            }, 1L);
        }
        // a menu waiting for chat input stays
        if (!menu.hasInputMenu()) {
            data.setMenu(null);
        }
    }
}
