// Part of the host stand-in (not the real server).
package org.bukkit.craftbukkit.v1_18_R2;

import net.minecraft.server.level.WorldServer;

import org.bukkit.World;

public abstract class CraftWorld implements World {
    public abstract WorldServer getHandle();
}
