// Part of the host stand-in (not the real server).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public class EntitySlime extends EntityLiving {
    public EntitySlime(final EntityTypes<? extends EntitySlime> type, final World world) {
    }
}
