/*
 * Extends PotionEffect so a type, duration and amplifier can be written as a ';'-separated string,
 * parsed back, and added as a custom effect to a potion item's meta.
 */
package me.PM2.AdvancedCrates.rewards;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CompressedPotionEffect extends PotionEffect {
    public CompressedPotionEffect(PotionEffectType potionEffectType, int duration, int amplifier) {
        super(potionEffectType, duration, amplifier);
    }

    public ItemStack applyTo(ItemStack i) {
        // Only on 1.8 R3, the legacy Potion read from the item is applied back onto it before the
        // custom effect is added.
        if(MinecraftVersion.getVersion() == MinecraftVersion.MC1_8_R3) {
            Potion p = Potion.fromItemStack(i);
            p.apply(i);
        }
        if(!(i.getItemMeta() instanceof PotionMeta)) return i;
        PotionMeta meta = (PotionMeta) i.getItemMeta();
        // Passing true overwrites an existing custom effect of the same type.
        meta.addCustomEffect(this, true);
        i.setItemMeta(meta);
        return i;
    }

    @Override
    public String toString() {
        return this.getType().getName() + ";" + this.getDuration() + ";" + this.getAmplifier();
    }

    public static CompressedPotionEffect parse(String potionString) {
        String[] properties = potionString.split(";");
        // getByName gives null for an unknown name. Fewer than three fields throws
        // ArrayIndexOutOfBoundsException, and a non-numeric duration or amplifier throws
        // NumberFormatException.
        PotionEffectType type = PotionEffectType.getByName(properties[0]);
        int duration = Integer.parseInt(properties[1]);
        int amplifier = Integer.parseInt(properties[2]);
        return new CompressedPotionEffect(type, duration, amplifier);
    }
}
