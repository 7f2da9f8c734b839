// Part of the host stand-in (not the real server or library).
package org.bukkit.craftbukkit;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;

// Plain item metas: one class per meta kind, chosen by material.
public final class CraftItemFactory implements ItemFactory {
    @Override
    public ItemMeta getItemMeta(final Material material) {
        switch (material) {
            case AIR:
                return null;
            case PLAYER_HEAD:
                return new CraftMetaSkull();
            case POTION:
                return new CraftMetaPotion();
            case FIREWORK_ROCKET:
                return new CraftMetaFirework();
            case FIREWORK_STAR:
                return new CraftMetaCharge();
            case ENCHANTED_BOOK:
                return new CraftMetaEnchantedBook();
            case LEATHER_CHESTPLATE:
                return new CraftMetaLeatherArmor();
            // This stub gives every other material plain meta, whereas CraftBukkit gives other
            // leather armor, more potion kinds, books, banners, maps and more their own meta
            // types.
            default:
                return new CraftMetaItem();
        }
    }

    static class CraftMetaItem implements ItemMeta, Cloneable {
        private String displayName;
        private List<String> lore;
        private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
        private boolean unbreakable;
        private DataContainer data = new DataContainer();

        @Override
        public boolean hasDisplayName() {
            return displayName != null && !displayName.isEmpty();
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(final String name) {
            this.displayName = name;
        }

        @Override
        public boolean hasLore() {
            return lore != null && !lore.isEmpty();
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(final List<String> lore) {
            // This stub keeps an empty list as empty lore, so getLore returns it and equals tells
            // it apart from no lore; CraftBukkit stores null instead.
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void addItemFlags(final ItemFlag... itemFlags) {
            flags.addAll(Arrays.asList(itemFlags));
        }

        @Override
        public void removeItemFlags(final ItemFlag... itemFlags) {
            flags.removeAll(Arrays.asList(itemFlags));
        }

        @Override
        public Set<ItemFlag> getItemFlags() {
            return EnumSet.copyOf(flags);
        }

        @Override
        public boolean hasItemFlag(final ItemFlag flag) {
            return flags.contains(flag);
        }

        @Override
        public boolean isUnbreakable() {
            return unbreakable;
        }

        @Override
        public PersistentDataContainer getPersistentDataContainer() {
            return data;
        }

        List<Object> state() {
            return new ArrayList<>(Arrays.asList(getClass(), displayName, lore, flags, unbreakable, data.values));
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof CraftMetaItem && state().equals(((CraftMetaItem) o).state());
        }

        @Override
        public int hashCode() {
            return state().hashCode();
        }

        @Override
        public CraftMetaItem clone() {
            try {
                final CraftMetaItem clone = (CraftMetaItem) super.clone();
                clone.lore = lore == null ? null : new ArrayList<>(lore);
                clone.flags = EnumSet.copyOf(flags);
                clone.data = new DataContainer();
                clone.data.values.putAll(data.values);
                return clone;
            } catch (CloneNotSupportedException e) {
                throw new Error(e);
            }
        }
    }

    static final class DataContainer implements PersistentDataContainer {
        final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

        @Override
        public <T, Z> void set(final NamespacedKey key, final PersistentDataType<T, Z> type, final Z value) {
            // Unlike CraftBukkit, which converts the value to its primitive form and throws on
            // null, this stub keeps the value as given with no toPrimitive call and no null check.
            values.put(key, value);
        }

        @Override
        public <T, Z> Z get(final NamespacedKey key, final PersistentDataType<T, Z> type) {
            final Object value = values.get(key);
            // In this stub a value whose class is not the type's complex type gives null;
            // CraftBukkit throws IllegalArgumentException when the stored primitive type differs.
            return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
        }

        @Override
        public <T, Z> boolean has(final NamespacedKey key, final PersistentDataType<T, Z> type) {
            return type.getComplexType().isInstance(values.get(key));
        }
    }

    static final class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
        private GameProfile profile;

        @Override
        List<Object> state() {
            final List<Object> state = super.state();
            state.add(profile);
            return state;
        }
    }

    static final class CraftMetaPotion extends CraftMetaItem implements PotionMeta {
        private List<PotionEffect> customEffects = new ArrayList<>();

        @Override
        public boolean addCustomEffect(final PotionEffect effect, final boolean overwrite) {
            for (int i = 0; i < customEffects.size(); i++) {
                if (customEffects.get(i).getType() == effect.getType()) {
                    if (!overwrite) {
                        return false;
                    }
                    // This stub always returns true on overwrite, whereas CraftBukkit returns
                    // false when the old effect has the same amplifier, duration and ambient flag.
                    customEffects.set(i, effect);
                    return true;
                }
            }
            return customEffects.add(effect);
        }

        @Override
        public List<PotionEffect> getCustomEffects() {
            return new ArrayList<>(customEffects);
        }

        @Override
        public boolean clearCustomEffects() {
            final boolean changed = !customEffects.isEmpty();
            customEffects.clear();
            return changed;
        }

        @Override
        List<Object> state() {
            final List<Object> state = super.state();
            state.add(customEffects);
            return state;
        }

        @Override
        public CraftMetaPotion clone() {
            final CraftMetaPotion clone = (CraftMetaPotion) super.clone();
            clone.customEffects = new ArrayList<>(customEffects);
            return clone;
        }
    }

    static final class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {
        private List<FireworkEffect> effects = new ArrayList<>();
        private int power;

        @Override
        public void addEffects(final Iterable<FireworkEffect> effects) {
            effects.forEach(this.effects::add);
        }

        @Override
        public void setPower(final int power) {
            // This stub has no range check, whereas CraftBukkit throws IllegalArgumentException
            // for negative or too large power.
            this.power = power;
        }

        @Override
        List<Object> state() {
            final List<Object> state = super.state();
            state.add(effects);
            state.add(power);
            return state;
        }

        @Override
        public CraftMetaFirework clone() {
            final CraftMetaFirework clone = (CraftMetaFirework) super.clone();
            clone.effects = new ArrayList<>(effects);
            return clone;
        }
    }

    static final class CraftMetaCharge extends CraftMetaItem implements FireworkEffectMeta {
        private FireworkEffect effect;

        @Override
        public void setEffect(final FireworkEffect effect) {
            this.effect = effect;
        }

        @Override
        List<Object> state() {
            final List<Object> state = super.state();
            state.add(effect);
            return state;
        }
    }

    static final class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
        private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

        @Override
        public boolean addStoredEnchant(final Enchantment ench, final int level, final boolean ignoreLevelRestriction) {
            // This stub ignores ignoreLevelRestriction, so any level is stored; unless that flag
            // is set, CraftBukkit returns false without storing when the level lies outside the
            // enchantment's start and max levels.
            final Integer old = enchantments.put(ench, level);
            return old == null || old != level;
        }

        @Override
        List<Object> state() {
            final List<Object> state = super.state();
            state.add(enchantments);
            return state;
        }

        @Override
        public CraftMetaEnchantedBook clone() {
            final CraftMetaEnchantedBook clone = (CraftMetaEnchantedBook) super.clone();
            clone.enchantments = new LinkedHashMap<>(enchantments);
            return clone;
        }
    }

    static final class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
        private Color color = Color.fromRGB(0xA0, 0x65, 0x40);

        @Override
        public Color getColor() {
            return color;
        }

        @Override
        public void setColor(final Color color) {
            this.color = color == null ? Color.fromRGB(0xA0, 0x65, 0x40) : color;
        }

        @Override
        List<Object> state() {
            final List<Object> state = super.state();
            state.add(color.getRed() << 16 | color.getGreen() << 8 | color.getBlue());
            return state;
        }
    }
}
