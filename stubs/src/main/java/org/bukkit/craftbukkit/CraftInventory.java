// Part of the host stand-in (not the real server or library).
package org.bukkit.craftbukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public CraftInventory(final InventoryHolder holder, final int size, final String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chest inventory size must be a multiple of 9 between 9 and 54: " + size);
        }
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(final int index) {
        return items[index];
    }

    @Override
    public void setItem(final int index, final ItemStack item) {
        items[index] = item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(final ItemStack... add) {
        final HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            // In this stub each stack takes the first empty slot whole, whereas CraftBukkit first
            // tops up similar partial stacks and splits by max stack size.
            final int free = Arrays.asList(items).indexOf(null);
            if (free < 0) {
                left.put(i, add[i]);
            } else {
                items[free] = add[i];
            }
        }
        return left;
    }

    @Override
    public void remove(final ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].equals(item)) {
                items[i] = null;
            }
        }
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public ItemStack[] getStorageContents() {
        return items.clone();
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items.clone()).iterator();
    }
}
