// Part of the host stand-in (not the real server or library).
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public abstract class Enchantment {
    private static final Map<NamespacedKey, Enchantment> byKey = new HashMap<>();
    private static final Map<String, Enchantment> byName = new HashMap<>();

    /**
     * Only these two enchantments are registered in this stub, so getByKey, getByName and values
     * know no others, unlike Bukkit, which defines every vanilla enchantment.
     */
    public static final Enchantment QUICK_CHARGE = new Plain(NamespacedKey.minecraft("quick_charge"), "QUICK_CHARGE");
    public static final Enchantment DURABILITY = new Plain(NamespacedKey.minecraft("unbreaking"), "DURABILITY");

    private final NamespacedKey key;

    public Enchantment(final NamespacedKey key) {
        this.key = key;
    }

    @Deprecated
    public abstract String getName();

    public static Enchantment getByKey(final NamespacedKey key) {
        return byKey.get(key);
    }

    @Deprecated
    public static Enchantment getByName(final String name) {
        return byName.get(name);
    }

    public static Enchantment[] values() {
        return byName.values().toArray(new Enchantment[0]);
    }

    private static final class Plain extends Enchantment {
        private final String name;

        Plain(final NamespacedKey key, final String name) {
            super(key);
            this.name = name;
            byKey.put(key, this);
            byName.put(name, this);
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
