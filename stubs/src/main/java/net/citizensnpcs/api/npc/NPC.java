// Part of the host stand-in (not the real server or library).
package net.citizensnpcs.api.npc;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public interface NPC {
    int getId();

    String getName();

    Entity getEntity();

    Location getStoredLocation();

    void destroy();
}
