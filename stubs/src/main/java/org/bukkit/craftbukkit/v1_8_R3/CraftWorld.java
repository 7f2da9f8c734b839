// Part of the host stand-in (not the real server).
package org.bukkit.craftbukkit.v1_8_R3;

import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.World;

public abstract class CraftWorld implements World {
    public abstract WorldServer getHandle();
}
