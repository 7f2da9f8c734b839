package me.PM2.AdvancedCrates.rewards;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

// builds an item step by step; every change is written into the item's meta at once
public class ItemBuilder implements EditableItem {
    /**
     * Edited directly, so changes reach anyone holding the stack passed to the ItemStack
     * constructor.
     */
    private ItemStack item;
    private String key;

    public ItemBuilder(final XMaterial material) {
        final ItemStack parsed = material.parseItem();
        // XMaterial.parseItem gives null for a material this server version lacks; stone is used
        // then.
        this.item = parsed != null ? parsed : new ItemStack(Material.STONE);
    }

    public ItemBuilder(final ItemStack item) {
        this.item = item;
    }

    public ItemBuilder setName(final String name) {
        final ItemMeta meta = getItemMeta();
        meta.setDisplayName(Common.color(name));
        setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLore(final String... lines) {
        // Replaces the lore: cleared first, then the lines are added.
        clearLore();
        return addLore(lines);
    }

    public ItemBuilder addLore(final String... lines) {
        // A copy of the current lore; each new line is coloured and added at the end.
        final List<String> lore = getLore();
        for (final String line : lines) {
            lore.add(Common.color(line));
        }
        final ItemMeta meta = getItemMeta();
        meta.setLore(lore);
        setItemMeta(meta);
        return this;
    }

    // the text broken into lines of at most width characters, each starting with the colour
    public ItemBuilder addWrappedLore(final String color, final int width, final String text) {
        return addWrappedLore(color, width, false, text);
    }

    // keepColors: every line also goes on with the last colour of the line before it
    public ItemBuilder addWrappedLore(final String color, final int width, final boolean keepColors, final String text) {
        StringBuilder line = new StringBuilder();
        String carried = "";
        // Width counts visible characters only, after colouring and stripping the colour codes.
        // For width 10 and "aa bb cc dd", "aa bb cc" (8) is flushed when adding "dd" would make
        // 11, and "dd" is added after the loop. A null text becomes the single word "null".
        for (final String word : String.valueOf(text).split(" ")) {
            // A word is never split: one longer than the width gets a line of its own, because an
            // empty line always takes the next word.
            if (line.length() > 0 && ChatColor.stripColor(Common.color(line + " " + word)).length() > width) {
                final String done = Common.color(color + carried + line);
                addLore(done);
                // With keepColors, the flushed line's last colour codes are put after the base
                // colour on the next line.
                carried = keepColors ? ChatColor.getLastColors(done) : "";
                line = new StringBuilder();
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        // Whatever is left after the last word becomes the final line.
        if (line.length() > 0) {
            addLore(color + carried + line);
        }
        return this;
    }

    public ItemBuilder addWrappedText(final String color, final int width, final String text) {
        return addWrappedLore(color, width, text);
    }

    public ItemBuilder setKey(final String key) {
        this.key = key;
        return this;
    }

    public ItemStack build() {
        return item;
    }

    public ItemMeta getItemMeta() {
        return item.getItemMeta();
    }

    public void setItemMeta(final ItemMeta meta) {
        item.setItemMeta(meta);
    }

    // the lore is rebuilt by the caller: start from none
    public void update() {
        // The caller rebuilds the lore afterwards.
        clearLore();
    }

    @Override
    public ItemStack getItemStack() {
        return item;
    }

    @Override
    public void setItemStack(final ItemStack item) {
        this.item = item;
    }

    @Override
    public EditableItem withName(final String name) {
        return setName(name);
    }

    // the custom name, else (vanilla) the material's name
    @Override
    public String getDisplayName(final boolean vanilla) {
        final String name = getName();
        return name == null && vanilla ? Utils.getItemName(item) : name;
    }

    // back to a plain item of the same material and amount
    @Override
    public void reset() {
        // Drops the meta and enchantments. The builder now holds a new stack; earlier holders keep
        // the old one.
        item = new ItemStack(item.getType(), item.getAmount());
    }

    @Override
    public void clearEnchantments() {
        // The enchantment keys are copied into a list first, then each is removed from the item.
        new ArrayList<>(item.getEnchantments().keySet()).forEach(item::removeEnchantment);
    }

    @Override
    public void clearPotionEffects() {
        // Items that are not potions are left as they are.
        if (getItemMeta() instanceof PotionMeta) {
            final PotionMeta meta = (PotionMeta) getItemMeta();
            meta.clearCustomEffects();
            setItemMeta(meta);
        }
    }

    @Override
    public String getName() {
        final ItemMeta meta = getItemMeta();
        return meta != null && meta.hasDisplayName() ? meta.getDisplayName() : null;
    }

    @Override
    public List<CompressedEnchantment> getEnchantments() {
        final List<CompressedEnchantment> list = new ArrayList<>();
        item.getEnchantments().forEach((enchantment, level) -> list.add(new CompressedEnchantment(enchantment, level)));
        return list;
    }

    @Override
    public List<CompressedPotionEffect> getPotionEffects() {
        final List<CompressedPotionEffect> list = new ArrayList<>();
        if (getItemMeta() instanceof PotionMeta) {
            for (final PotionEffect effect : ((PotionMeta) getItemMeta()).getCustomEffects()) {
                list.add(new CompressedPotionEffect(effect.getType(), effect.getDuration(), effect.getAmplifier()));
            }
        }
        return list;
    }

    // a copy of the lore
    @Override
    public List<String> getLore() {
        final ItemMeta meta = getItemMeta();
        return meta != null && meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
    }

    @Override
    public List<ItemFlag> getItemFlags() {
        // A copy of the flags.
        return new ArrayList<>(getItemMeta().getItemFlags());
    }

    // the colour of leather armour, null for other items
    @Override
    public RGBColor getColor() {
        if (!(getItemMeta() instanceof LeatherArmorMeta)) {
            return null;
        }
        final Color color = ((LeatherArmorMeta) getItemMeta()).getColor();
        return new RGBColor(color.getRed(), color.getGreen(), color.getBlue());
    }

    @Override
    public void setColor(final RGBColor color) {
        if (getItemMeta() instanceof LeatherArmorMeta) {
            final LeatherArmorMeta meta = (LeatherArmorMeta) getItemMeta();
            meta.setColor(Color.fromRGB(color.getRed(), color.getGreen(), color.getBlue()));
            setItemMeta(meta);
        }
    }

    // glowing: an enchantment whose line is hidden
    @Override
    public boolean isGlowing() {
        // Both are needed: an item with unbreaking whose enchantments show does not count as
        // glowing.
        return item.containsEnchantment(Enchantment.DURABILITY) && getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS);
    }

    @Override
    public void removeItemFlag(final ItemFlag itemFlag) {
        final ItemMeta meta = getItemMeta();
        meta.removeItemFlags(itemFlag);
        setItemMeta(meta);
    }

    @Override
    public int getAmount() {
        return item.getAmount();
    }

    @Override
    public boolean isUnbreakable() {
        return getItemMeta().isUnbreakable();
    }

    // colours the name and the lore typed with '&' codes
    @Override
    public void updateMeta() {
        final ItemMeta meta = getItemMeta();
        // The name is coloured only when one is set.
        if (meta.hasDisplayName()) {
            meta.setDisplayName(Common.color(meta.getDisplayName()));
        }
        meta.setLore(Common.colorizeAll(meta.getLore()));
        setItemMeta(meta);
    }

    @Override
    public void setAmount(final int amount) {
        item.setAmount(amount);
    }

    @Override
    public void clearItemFlags() {
        final ItemMeta meta = getItemMeta();
        // Removes every flag the server knows.
        meta.removeItemFlags(ItemFlag.values());
        setItemMeta(meta);
    }

    @Override
    public ItemBuilder setGlowing(final boolean glow) {
        if (glow) {
            // Unsafe adding lets unbreaking go on any material.
            item.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
            addItemFlag(ItemFlag.HIDE_ENCHANTS);
        } else {
            // Turning the glow off removes unbreaking at any level, including one the item had on
            // its own.
            item.removeEnchantment(Enchantment.DURABILITY);
            removeItemFlag(ItemFlag.HIDE_ENCHANTS);
        }
        return this;
    }

    @Override
    public void addItemFlag(final ItemFlag itemFlag) {
        final ItemMeta meta = getItemMeta();
        meta.addItemFlags(itemFlag);
        setItemMeta(meta);
    }

    @Override
    public void clearLore() {
        final ItemMeta meta = getItemMeta();
        // A null lore removes all lines.
        meta.setLore(null);
        setItemMeta(meta);
    }

    @Override
    public void apply() {
        // Applying only colours the name and lore.
        updateMeta();
    }
}
