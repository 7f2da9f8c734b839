// Part of the host stand-in (not the real server).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
