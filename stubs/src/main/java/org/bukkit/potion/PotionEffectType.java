// Part of the host stand-in (not the real server or library).
package org.bukkit.potion;

public abstract class PotionEffectType {
    public abstract String getName();

    // the stand-in registers no effect types
    public static PotionEffectType getByName(final String name) {
        return null;
    }
}
