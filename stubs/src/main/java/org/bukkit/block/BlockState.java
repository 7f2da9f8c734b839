// Part of the host stand-in (not the real server or library).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface BlockState {
    Block getBlock();

    Location getLocation();

    Material getType();

    boolean update(boolean force, boolean applyPhysics);
}
