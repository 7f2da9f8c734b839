// Part of the host stand-in (not the real server or library).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    @Deprecated
    ItemStack getItemInHand();

    int getHeldItemSlot();
}
