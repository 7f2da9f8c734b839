// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_8_R3;

public abstract class EntityLiving extends Entity {
    private final ItemStack[] equipment = new ItemStack[5];

    public ItemStack getEquipment(final int slot) {
        return equipment[slot];
    }

    public void setEquipment(final int slot, final ItemStack item) {
        equipment[slot] = item;
    }
}
