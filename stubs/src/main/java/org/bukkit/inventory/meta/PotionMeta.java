// Part of the host stand-in (not the real server or library).
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    boolean addCustomEffect(PotionEffect effect, boolean overwrite);

    List<PotionEffect> getCustomEffects();

    boolean clearCustomEffects();
}
