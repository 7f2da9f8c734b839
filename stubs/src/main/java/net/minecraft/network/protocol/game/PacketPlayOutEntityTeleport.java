// Part of the host stand-in (not the real server).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PacketPlayOutEntityTeleport implements Packet<Object> {
    private final int id;

    public PacketPlayOutEntityTeleport(final Entity entity) {
        this.id = entity.getId();
    }
}
