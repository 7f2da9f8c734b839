/*
 * When run, this task looks up the block entity at the location's truncated block coordinates and
 * stores it in the handler's tileEntities map under location.toString(). It casts the entry to a
 * skull, sends the player the current block, then sends the skull's update packet via the handler.
 * If MonthlyCrate state is null afterwards, Util's id array is replaced by a new two-element array
 * of zeros.
 */
package me.PM2.HologramPackets.v1_20_R1;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class NMSHandler$1 extends BukkitRunnable {

	final CraftWorld	world;
	final Location		location;
	final Player		player;
	final NMSHandler	this$0;
	NMSHandler$1(NMSHandler this$0, CraftWorld world, Location location, Player player)
	{
		this.this$0 = this$0;
		this.world = world;
		this.location = location;
		this.player = player;
	}

	public void run()
	{
		TileEntity tileEntity = world.getHandle()
				.c_(new BlockPosition((int) location.getX(), (int) location.getY(), (int) location.getZ()));
		// The ids array is read but not used again in this method.
		int[] ids = Util.getCachedIds();
		this$0.tileEntities.put(location.toString(), tileEntity);
		TileEntitySkull skull = (TileEntitySkull) tileEntity;
		player.sendBlockChange(location, location.getBlock().getBlockData());
		this$0.sendPacket(player, skull.f());
			if ((MonthlyCrate.getState() == null)) {
			Util.setCachedIds(new int[2]);
		}
	}
}
