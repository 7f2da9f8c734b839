// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_10_R1;

public class PlayerConnection {
    public void sendPacket(final Packet<?> packet) {
    }
}
