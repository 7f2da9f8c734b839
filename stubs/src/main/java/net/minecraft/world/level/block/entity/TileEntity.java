// Part of the host stand-in (not the real server).
package net.minecraft.world.level.block.entity;

public abstract class TileEntity {
}
