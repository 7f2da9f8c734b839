// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_15_R1;

public abstract class World {
    // the stand-in world holds no blocks
    public TileEntity getTileEntity(final BlockPosition position) {
        return null;
    }

    public IBlockData getType(final BlockPosition position) {
        return null;
    }
}
