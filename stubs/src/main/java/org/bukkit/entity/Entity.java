// Part of the host stand-in (not the real server or library).
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    int getEntityId();

    UUID getUniqueId();

    boolean isDead();

    void remove();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    void setGravity(boolean gravity);

    double getHeight();

    double getWidth();

    void setGlowing(boolean glowing);
}
