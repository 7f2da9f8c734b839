// Part of the host stand-in (not the real server or library).
package org.bukkit.entity;

public enum EntityType {
    CAVE_SPIDER, ENDERMITE, SILVERFISH, SKELETON, SPIDER, WITHER, ZOMBIE;
}
