// Part of the host stand-in (not the real server or library).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final int slot;
    private ItemStack current;

    public InventoryClickEvent(final HumanEntity whoClicked, final Inventory inventory, final int slot, final ItemStack current) {
        super(whoClicked, inventory);
        this.slot = slot;
        this.current = current;
    }

    public int getRawSlot() {
        return slot;
    }

    /**
     * Returns the item passed to the constructor, whereas Bukkit looks it up in the view at the
     * raw slot.
     */
    public ItemStack getCurrentItem() {
        return current;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
