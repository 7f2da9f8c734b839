// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_9_R1;

public class PacketPlayOutSpawnEntity implements Packet<Object> {
    public PacketPlayOutSpawnEntity(final Entity entity, final int type) {
    }
}
