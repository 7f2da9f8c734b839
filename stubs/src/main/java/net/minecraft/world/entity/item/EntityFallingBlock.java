// Part of the host stand-in (not the real server).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;

public class EntityFallingBlock extends Entity {
    private final IBlockData block;

    /**
     * Ignores the world argument, unlike the server's own constructor, which builds the entity in
     * that world.
     */
    public EntityFallingBlock(final World world, final double x, final double y, final double z, final IBlockData block) {
        setPosition(x, y, z);
        this.block = block;
    }
}
