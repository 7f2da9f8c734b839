// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutEntityHeadRotation implements Packet<Object> {
    public PacketPlayOutEntityHeadRotation(final Entity entity, final byte yaw) {
    }
}
