// Part of the host stand-in (not the real server or library).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;
    /**
     * Enchantments live in this separate map rather than in the meta, so getItemMeta never shows
     * them, whereas Bukkit stores them in the item's meta.
     */
    private Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(final Material type) {
        this(type, 1);
    }

    public ItemStack(final Material type, final int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(final Material type, final int amount, final short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public void setType(final Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(final int amount) {
        this.amount = amount;
    }

    @Deprecated
    public short getDurability() {
        return durability;
    }

    @Deprecated
    public void setDurability(final short durability) {
        this.durability = durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone();
    }

    public boolean setItemMeta(final ItemMeta itemMeta) {
        // This always returns true; Bukkit returns false when the meta does not suit the material.
        this.meta = itemMeta == null || itemMeta.equals(Bukkit.getItemFactory().getItemMeta(type)) ? null : itemMeta.clone();
        return true;
    }

    public void addUnsafeEnchantment(final Enchantment ench, final int level) {
        enchantments.put(ench, level);
    }

    public boolean containsEnchantment(final Enchantment ench) {
        return enchantments.containsKey(ench);
    }

    public int removeEnchantment(final Enchantment ench) {
        final Integer level = enchantments.remove(ench);
        return level == null ? 0 : level;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return new HashMap<>(enchantments);
    }

    public boolean isSimilar(final ItemStack stack) {
        return stack != null && (stack == this || type == stack.type && durability == stack.durability
                && java.util.Objects.equals(meta, stack.meta) && enchantments.equals(stack.enchantments));
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ItemStack && ((ItemStack) obj).amount == amount && isSimilar((ItemStack) obj);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, amount, durability, meta);
    }

    @Override
    public ItemStack clone() {
        try {
            final ItemStack stack = (ItemStack) super.clone();
            stack.meta = meta == null ? null : meta.clone();
            stack.enchantments = new HashMap<>(enchantments);
            return stack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + "}";
    }
}
