// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_15_R1;

public class EntityFallingBlock extends Entity {
    private final IBlockData block;

    public EntityFallingBlock(final World world, final double x, final double y, final double z, final IBlockData block) {
        setPosition(x, y, z);
        this.block = block;
    }
}
