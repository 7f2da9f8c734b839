// Part of the host stand-in (not the real server).
package net.minecraft.core;

public class Vector3f {
    private final float x;
    private final float y;
    private final float z;

    public Vector3f(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
