// Part of the host stand-in (not the real server).
package org.bukkit.craftbukkit.v1_16_R1.inventory;

import net.minecraft.server.v1_16_R1.ItemStack;

public final class CraftItemStack {
    public static ItemStack asNMSCopy(final org.bukkit.inventory.ItemStack original) {
        return new ItemStack();
    }
}
