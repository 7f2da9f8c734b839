// Part of the host stand-in (not the real server or library).
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
}
