// Part of the host stand-in (not the real server).
package org.bukkit.craftbukkit.v1_15_R1.entity;

import net.minecraft.server.v1_15_R1.Entity;

public abstract class CraftEntity implements org.bukkit.entity.Entity {
    protected final Entity entity;

    protected CraftEntity(final Entity entity) {
        this.entity = entity;
    }

    public Entity getHandle() {
        return entity;
    }
}
