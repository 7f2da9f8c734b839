// Part of the host stand-in (not the real server).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PacketPlayOutEntityHeadRotation implements Packet<Object> {
    private final int id;
    private final byte yaw;

    public PacketPlayOutEntityHeadRotation(final Entity entity, final byte yaw) {
        this.id = entity.getId();
        this.yaw = yaw;
    }
}
