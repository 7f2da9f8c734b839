// Part of the host stand-in (not the real server or library).
package org.bukkit.inventory.meta;

import org.bukkit.entity.EntityType;

public interface SpawnEggMeta extends ItemMeta {
    EntityType getSpawnedType();
}
