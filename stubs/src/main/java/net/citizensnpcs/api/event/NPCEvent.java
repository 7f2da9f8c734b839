// Part of the host stand-in (not the real server or library).
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;
import org.bukkit.event.Event;

public abstract class NPCEvent extends Event {
    final NPC npc;

    protected NPCEvent(final NPC npc) {
        this.npc = npc;
    }

    public NPC getNPC() {
        return npc;
    }
}
