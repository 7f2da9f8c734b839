// Part of the host stand-in (not the real server).
package net.minecraft.world.level.block.entity;

import net.minecraft.network.protocol.game.PacketPlayOutTileEntityData;

public class TileEntitySkull extends TileEntity {
    public PacketPlayOutTileEntityData f() {
        return PacketPlayOutTileEntityData.a(this);
    }
}
