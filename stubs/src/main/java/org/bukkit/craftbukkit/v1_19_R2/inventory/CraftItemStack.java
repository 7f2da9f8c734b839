// Part of the host stand-in (not the real server).
package org.bukkit.craftbukkit.v1_19_R2.inventory;

import net.minecraft.world.item.ItemStack;

public final class CraftItemStack {
    public static ItemStack asNMSCopy(final org.bukkit.inventory.ItemStack original) {
        return ItemStack.b;
    }
}
