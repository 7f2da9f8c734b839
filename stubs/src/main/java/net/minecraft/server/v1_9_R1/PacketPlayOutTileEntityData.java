// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_9_R1;

public class PacketPlayOutTileEntityData implements Packet<Object> {
}
