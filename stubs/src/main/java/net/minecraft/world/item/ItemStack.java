// Part of the host stand-in (not the real server).
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack b = new ItemStack();
}
