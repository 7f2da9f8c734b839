// Part of the host stand-in (not the real server).
package net.minecraft.server.level;

import net.minecraft.world.level.World;

public class WorldServer extends World {
}
