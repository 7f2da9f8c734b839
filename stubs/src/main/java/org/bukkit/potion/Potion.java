// Part of the host stand-in (not the real server or library).
package org.bukkit.potion;

import java.util.ArrayList;
import java.util.Collection;
import org.bukkit.inventory.ItemStack;

@Deprecated
public class Potion {
    private boolean splash;

    public static Potion fromItemStack(final ItemStack item) {
        return new Potion();
    }

    public boolean isSplash() {
        return splash;
    }

    public Collection<PotionEffect> getEffects() {
        return new ArrayList<>();
    }

    public void apply(final ItemStack to) {
    }
}
