// Part of the host stand-in (not the real server or library).
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
