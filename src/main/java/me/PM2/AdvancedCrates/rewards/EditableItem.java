/*
 * Contract for an item whose name, lore, enchantments, potion effects, flags, color, amount, glow
 * and unbreakable state can be read and changed over an ItemStack. setGlowing returns the concrete
 * ItemBuilder, which ties implementers to that type for chaining.
 */
package me.PM2.AdvancedCrates.rewards;

import java.util.List;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public interface EditableItem {
    ItemStack getItemStack();

    void setItemStack(ItemStack item);

    EditableItem withName(String name);

    String getDisplayName(boolean vanilla);

    void reset();

    void clearEnchantments();

    void clearPotionEffects();

    String getName();

    List<CompressedEnchantment> getEnchantments();

    List<CompressedPotionEffect> getPotionEffects();

    List<String> getLore();

    List<ItemFlag> getItemFlags();

    RGBColor getColor();

    void setColor(RGBColor color);

    boolean isGlowing();

    void removeItemFlag(ItemFlag itemFlag);

    int getAmount();

    boolean isUnbreakable();

    void updateMeta();

    void setAmount(int amount);

    void clearItemFlags();

    ItemBuilder setGlowing(boolean glow);

    void addItemFlag(ItemFlag itemFlag);

    void clearLore();

    void apply();
}
