// Part of the host stand-in (not the real server).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
    private final int[] ids;

    public PacketPlayOutEntityDestroy(final int... ids) {
        this.ids = ids;
    }
}
