// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    public PacketPlayOutEntityMetadata(final int id, final DataWatcher watcher, final boolean all) {
    }
}
