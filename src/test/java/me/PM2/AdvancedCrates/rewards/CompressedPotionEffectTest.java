/*
 * Checks that a CompressedPotionEffect applied to a plain potion item leaves exactly one custom
 * effect on it while the NBT library reports a 1.8 server, reading the result back through the
 * item's PotionMeta.
 */
package me.PM2.AdvancedCrates.rewards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class CompressedPotionEffectTest {

    // J20: a reward potion's custom effect reaches the item on a 1.8 server too
    @Test
    void effectReachesPotionOn18() throws Exception {
        Bukkit.setServer(new CraftServer());
        Field version = MinecraftVersion.class.getDeclaredField("version");
        version.setAccessible(true);
        // The field is static, so the target is null, and the forced 1.8 value stays for anything
        // run later in the same JVM.
        version.set(null, MinecraftVersion.MC1_8_R3);
        PotionEffectType speed = new PotionEffectType() {
            @Override
            public String getName() {
                return "SPEED";
            }
        };
        ItemStack potion = new ItemStack(Material.POTION);

        new CompressedPotionEffect(speed, 200, 1).applyTo(potion);

        assertEquals(1, ((PotionMeta) potion.getItemMeta()).getCustomEffects().size());
    }
}
