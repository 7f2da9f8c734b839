// Part of the host stand-in (not the real server).
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.EntityLiving;

public class EntityPlayer extends EntityLiving {
    public PlayerConnection c;
}
