// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_16_R2;

import java.util.EnumMap;
import java.util.Map;

public abstract class EntityLiving extends Entity {
    private final Map<EnumItemSlot, ItemStack> equipment = new EnumMap<>(EnumItemSlot.class);

    /**
     * Unset slots give null, not empty stacks.
     */
    public ItemStack getEquipment(final EnumItemSlot slot) {
        return equipment.get(slot);
    }

    public void setSlot(final EnumItemSlot slot, final ItemStack item) {
        equipment.put(slot, item);
    }
}
