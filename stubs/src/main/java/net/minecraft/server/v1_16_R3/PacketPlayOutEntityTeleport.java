// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityTeleport implements Packet<Object> {
    public PacketPlayOutEntityTeleport(final Entity entity) {
    }
}
