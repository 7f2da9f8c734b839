// Small replacement for the relocated NBT library (not served here): only the members this plug-in calls.
package de.tr7zw.advancedcrates.nbtapi;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

// NBT values of a copy of the item, kept in the item meta's persistent data
public class NBTItem {
    private final ItemStack item;

    public NBTItem(final ItemStack item) {
        this.item = item.clone();
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean hasKey(final String key) {
        return getString(key) != null;
    }

    public void setString(final String key, final String value) {
        set(key, PersistentDataType.STRING, value);
    }

    public String getString(final String key) {
        return item.getItemMeta().getPersistentDataContainer().get(NamespacedKey.minecraft(key), PersistentDataType.STRING);
    }

    public void setDouble(final String key, final Double value) {
        set(key, PersistentDataType.DOUBLE, value);
    }

    public void setLong(final String key, final Long value) {
        set(key, PersistentDataType.LONG, value);
    }

    // the number under the key, stored as a double or a long; 0 when there is none
    public Double getDouble(final String key) {
        final PersistentDataContainer data = item.getItemMeta().getPersistentDataContainer();
        final NamespacedKey name = NamespacedKey.minecraft(key);
        if (data.has(name, PersistentDataType.LONG)) {
            return data.get(name, PersistentDataType.LONG).doubleValue();
        }
        return data.has(name, PersistentDataType.DOUBLE) ? data.get(name, PersistentDataType.DOUBLE) : 0.0;
    }

    private <T> void set(final String key, final PersistentDataType<T, T> type, final T value) {
        final ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(NamespacedKey.minecraft(key), type, value);
        item.setItemMeta(meta);
    }
}
