package me.PM2.AdvancedCrates.rewards;

import com.cryptomorin.xseries.XMaterial;

import java.util.Objects;

import me.PM2.AdvancedCrates.config.SimpleConfig;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

// an item builder that is stored in a config as one item entry
public class SaveableItemBuilder extends ItemBuilder {

    public SaveableItemBuilder(final ItemStack item) {
        super(item);
    }

    public SaveableItemBuilder(final XMaterial material) {
        super(material);
    }

    // same material and, for each check asked, the same name, lore, enchantments and item flags
    public boolean matches(final ItemStack other, final boolean name, final boolean lore, final boolean enchantments, final boolean flags) {
        if (other == null || other.getType() != getItemStack().getType()) {
            return false;
        }
        final ItemMeta mine = getItemMeta();
        final ItemMeta theirs = other.getItemMeta();
        if (name && !Objects.equals(mine.hasDisplayName() ? mine.getDisplayName() : null, theirs.hasDisplayName() ? theirs.getDisplayName() : null)) {
            return false;
        }
        if (lore && !Objects.equals(mine.hasLore() ? mine.getLore() : null, theirs.hasLore() ? theirs.getLore() : null)) {
            return false;
        }
        if (enchantments && !getItemStack().getEnchantments().equals(other.getEnchantments())) {
            return false;
        }
        return !flags || mine.getItemFlags().equals(theirs.getItemFlags());
    }

    public void setItem(final ItemStack item) {
        setItemStack(item);
    }

    // a copy of the item
    @Override
    public ItemStack clone() {
        return getItemStack().clone();
    }

    public String getDisplayName() {
        return getDisplayName(true);
    }

    // one line: the material and the name
    public String describe() {
        return getItemStack().getType().name() + ' ' + getDisplayName();
    }

    // loads the item stored at the path; false when there is none
    public boolean loadFrom(final SimpleConfig config, final String path) {
        final ItemStack stored = config.getItemStack(path);
        if (stored == null) {
            return false;
        }
        setItemStack(stored);
        return true;
    }

    // stores the item at the path, and writes the file when save is set
    public void saveTo(final SimpleConfig config, final String path, final boolean save) {
        config.set(path, getItemStack());
        if (save) {
            config.save();
        }
    }
}
