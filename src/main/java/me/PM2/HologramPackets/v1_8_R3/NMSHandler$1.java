/*
 * When run, this task looks up the block entity at the location and stores it in the handler's
 * tileEntities map under location.toString(). It casts the entry to a skull and sends the player
 * the block's current material and data value. It then sends the skull's update packet via the
 * handler. If MonthlyCrate state is null afterwards, Util's flag is increased by one, for example
 * from its initial 43 to 44.
 */
package me.PM2.HologramPackets.v1_8_R3;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.TileEntity;
import net.minecraft.server.v1_8_R3.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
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
				.getTileEntity(new BlockPosition(location.getX(), location.getY(), location.getZ()));
		this$0.tileEntities.put(location.toString(), tileEntity);
		int j = Util.getCachedFlag();
		TileEntitySkull skull = (TileEntitySkull) tileEntity;
		// The block change uses the block's material plus its data value.
		player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
		this$0.sendPacket(player, skull.getUpdatePacket());
		if ((MonthlyCrate.getState() == null)) {
			j++;
			Util.setCachedFlag(j);
		}
	}
}
