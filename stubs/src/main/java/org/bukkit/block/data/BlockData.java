// Part of the host stand-in (not the real server or library).
package org.bukkit.block.data;

public interface BlockData {
}
