// Part of the host stand-in (not the real server).
package net.minecraft.world.level.block.state;

public class IBlockData {
}
