// Part of the host stand-in (not the real server or library).
package org.bukkit;

public interface Chunk {
    boolean isLoaded();

    boolean load(boolean generate);
}
