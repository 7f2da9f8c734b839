// Part of the host stand-in (not the real server or library).
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Set<Integer> rawSlots;

    /**
     * Takes the raw slots directly, whereas Bukkit takes them from the keys of the new-items map.
     */
    public InventoryDragEvent(final HumanEntity whoClicked, final Inventory inventory, final Set<Integer> rawSlots) {
        super(whoClicked, inventory);
        this.rawSlots = rawSlots;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
