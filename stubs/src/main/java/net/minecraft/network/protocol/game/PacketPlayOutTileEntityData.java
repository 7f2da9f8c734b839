// Part of the host stand-in (not the real server).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.TileEntity;

public class PacketPlayOutTileEntityData implements Packet<Object> {
    private final TileEntity tile;

    private PacketPlayOutTileEntityData(final TileEntity tile) {
        this.tile = tile;
    }

    /**
     * Stores the tile, not its position and data.
     */
    public static PacketPlayOutTileEntityData a(final TileEntity tile) {
        return new PacketPlayOutTileEntityData(tile);
    }
}
