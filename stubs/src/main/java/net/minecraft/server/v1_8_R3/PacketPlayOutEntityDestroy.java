// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
    public PacketPlayOutEntityDestroy(final int... ids) {
    }
}
