/*
 * Holds firework effects and a flight power and writes them onto an item's meta in applyTo.
 * Firework rockets get the power and all effects added. Firework stars take only the first effect,
 * and any other item is returned untouched.
 */
package me.PM2.AdvancedCrates.rewards;

import java.util.Collections;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;

public class CompressedFireworkData {

    int power;
    List<FireworkEffect> effects;
    /**
     * The single-effect constructors leave power at its default of 0.
     */
    boolean flicker = false;

    public CompressedFireworkData(List<FireworkEffect> effects, int power) {
        this.effects = effects;
        this.power = power;
    }

    public CompressedFireworkData(List<FireworkEffect> effects, int power, boolean flicker) {
        this.effects = effects;
        this.power = power;
        this.flicker = flicker;
    }

    public CompressedFireworkData(FireworkEffect effect) {
        // The singleton list cannot be added to. Callers replace the effects through setEffects or
        // setEffect instead.
        this.effects = Collections.singletonList(effect);
    }

    public CompressedFireworkData(FireworkEffect effect, boolean flicker) {
        this.effects = Collections.singletonList(effect);
        this.flicker = flicker;
    }

    public int getPower() {
        return power;
    }

    public List<FireworkEffect> getEffects() {
        return effects;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setEffects(List<FireworkEffect> effects) {
        this.effects = effects;
    }

    public void setEffect(FireworkEffect effect) {
        this.effects = Collections.singletonList(effect);
    }

    ItemStack applyTo(ItemStack i) {
        if(!(i.getItemMeta() instanceof FireworkMeta)) {
            if(i.getItemMeta() instanceof FireworkEffectMeta) {
                FireworkEffectMeta fim = (FireworkEffectMeta) i.getItemMeta();
                // A star's meta holds one effect, so only the first is used. An empty effects list
                // throws IndexOutOfBoundsException here.
                fim.setEffect(this.effects.get(0));
                i.setItemMeta(fim);
                return i;
            }
            return i;
        }
        FireworkMeta meta = (FireworkMeta) i.getItemMeta();
        meta.setPower(this.power);
        // addEffects appends to any effects already on the rocket rather than replacing them, so
        // applying twice doubles them.
        meta.addEffects(this.effects);
        i.setItemMeta(meta);
        return i;
    }
}
