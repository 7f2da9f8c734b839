// Part of the host stand-in (not the real server).
package org.bukkit.craftbukkit.v1_10_R1;

import net.minecraft.server.v1_10_R1.WorldServer;

import org.bukkit.World;

public abstract class CraftWorld implements World {
    public abstract WorldServer getHandle();
}
