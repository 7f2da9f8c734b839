// Part of the host stand-in (not the real server).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.Entity;

public abstract class CraftEntity implements org.bukkit.entity.Entity {
    protected final Entity entity;

    protected CraftEntity(final Entity entity) {
        this.entity = entity;
    }

    public Entity getHandle() {
        return entity;
    }
}
