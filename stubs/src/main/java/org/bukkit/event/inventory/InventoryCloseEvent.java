// Part of the host stand-in (not the real server or library).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final HumanEntity player;
    private final Inventory inventory;

    /**
     * Player and inventory are stored as given, whereas Bukkit derives both from an InventoryView.
     */
    public InventoryCloseEvent(final HumanEntity player, final Inventory inventory) {
        this.player = player;
        this.inventory = inventory;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
