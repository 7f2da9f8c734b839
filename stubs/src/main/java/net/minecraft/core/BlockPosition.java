// Part of the host stand-in (not the real server).
package net.minecraft.core;

public class BlockPosition {
    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
