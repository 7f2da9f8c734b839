// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutWorldParticles implements Packet<Object> {
    public PacketPlayOutWorldParticles(final EnumParticle particle, final boolean longDistance, final float x, final float y, final float z,
            final float offsetX, final float offsetY, final float offsetZ, final float speed, final int count, final int... data) {
    }
}
