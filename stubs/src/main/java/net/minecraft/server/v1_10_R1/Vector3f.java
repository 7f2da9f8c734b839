// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_10_R1;

public class Vector3f {
    public Vector3f(final float x, final float y, final float z) {
    }
}
