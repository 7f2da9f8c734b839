// Part of the host stand-in (not the real server).
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.EntitySlime;

public class EntityTypes<T extends Entity> {
    public static final EntityTypes<EntitySlime> SLIME = new EntityTypes<>();
}
