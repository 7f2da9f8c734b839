// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_16_R3;

public class TileEntitySkull extends TileEntity {
    public Packet<?> getUpdatePacket() {
        return new PacketPlayOutTileEntityData();
    }
}
