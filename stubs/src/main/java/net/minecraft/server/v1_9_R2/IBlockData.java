// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_9_R2;

public interface IBlockData {
}
