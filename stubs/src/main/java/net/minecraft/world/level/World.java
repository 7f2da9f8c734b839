// Part of the host stand-in (not the real server).
package net.minecraft.world.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.state.IBlockData;

public abstract class World {
    // the stand-in world holds no blocks
    public TileEntity c_(final BlockPosition pos) {
        return null;
    }

    public IBlockData getType(final BlockPosition pos) {
        return null;
    }
}
