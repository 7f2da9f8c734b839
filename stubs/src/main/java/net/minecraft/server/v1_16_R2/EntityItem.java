// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_16_R2;

public class EntityItem extends Entity {
    private ItemStack item;

    public EntityItem(final World world, final double x, final double y, final double z, final ItemStack item) {
        setPosition(x, y, z);
        this.item = item;
    }

    public void setItemStack(final ItemStack item) {
        this.item = item;
    }
}
