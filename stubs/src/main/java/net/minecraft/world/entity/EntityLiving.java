// Part of the host stand-in (not the real server).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public abstract class EntityLiving extends Entity {
    private final Map<EnumItemSlot, ItemStack> equipment = new EnumMap<>(EnumItemSlot.class);

    public ItemStack getEquipment(final EnumItemSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.b);
    }

    public void setSlot(final EnumItemSlot slot, final ItemStack item) {
        equipment.put(slot, item);
    }
}
