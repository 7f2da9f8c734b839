// Part of the host stand-in (not the real server).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public class PlayerConnection {
    public void a(final Packet<?> packet) {
    }
}
