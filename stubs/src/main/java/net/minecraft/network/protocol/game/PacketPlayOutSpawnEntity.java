// Part of the host stand-in (not the real server).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PacketPlayOutSpawnEntity implements Packet<Object> {
    private final int id;

    public PacketPlayOutSpawnEntity(final Entity entity) {
        this.id = entity.getId();
    }
}
