// Part of the host stand-in (not the real server or library).
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    World getWorld();

    Chunk getChunk();

    Location getLocation();

    Material getType();

    void setType(Material type);

    @Deprecated
    byte getData();

    BlockData getBlockData();

    BlockState getState();
}
