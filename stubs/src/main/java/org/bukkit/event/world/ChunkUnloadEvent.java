// Part of the host stand-in (not the real server or library).
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's ChunkUnloadEvent, which extends ChunkEvent, this one extends Event directly.
 */
public class ChunkUnloadEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Chunk chunk;

    public ChunkUnloadEvent(final Chunk chunk) {
        this.chunk = chunk;
    }

    public Chunk getChunk() {
        return chunk;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
