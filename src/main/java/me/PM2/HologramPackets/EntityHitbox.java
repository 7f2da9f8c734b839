/*
 * holds the size of an entity as reported by the NameTagAPI handler.
 */
package me.PM2.HologramPackets;

import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class EntityHitbox
{
    private final Vector size;

    private EntityHitbox(final Vector size) {
        this.size = size;
    }

    /**
     * the size is read once, when the hitbox is made.
     */
    public static EntityHitbox of(final Entity entity) {
        return new EntityHitbox(NameTagAPI.getHandler().getSize(entity));
    }

    public Vector getSize() {
        return this.size;
    }
}
