// Part of the host stand-in (not the real server).
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    private final int id;

    /**
     * Drops watcher data, which the server's packet carries.
     */
    public PacketPlayOutEntityMetadata(final int id, final DataWatcher watcher, final boolean all) {
        this.id = id;
    }

    public PacketPlayOutEntityMetadata(final int id, final List<DataWatcher.b<?>> values) {
        this.id = id;
    }
}
