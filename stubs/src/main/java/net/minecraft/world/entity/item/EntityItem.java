// Part of the host stand-in (not the real server).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.World;

/**
 * setItemStack only sets a field nothing reads, while the server's item entity keeps the item in
 * its data watcher.
 */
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
