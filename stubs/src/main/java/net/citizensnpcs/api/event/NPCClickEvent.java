// Part of the host stand-in (not the real server or library).
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public abstract class NPCClickEvent extends NPCEvent implements Cancellable {
    private final Player clicker;
    private boolean cancelled;

    protected NPCClickEvent(final NPC npc, final Player clicker) {
        super(npc);
        this.clicker = clicker;
    }

    public Player getClicker() {
        return clicker;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(final boolean cancel) {
        this.cancelled = cancel;
    }
}
