/*
 * A scheduled task that reads the block entity at a stored location, caches it in the handler's
 * tileEntities map, and resends that block and its skull update packet to one player. It reads
 * Util's crate cache when it starts. After sending, it installs a new four-slot cache array
 * whenever MonthlyCrate reports no marker.
 */
package me.PM2.HologramPackets.v1_16_R3;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.TileEntity;
import net.minecraft.server.v1_16_R3.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class NMSHandler$1 extends BukkitRunnable {
    final CraftWorld world;
    final Location location;
    final Player player;
    final NMSHandler nmsHandler;

    NMSHandler$1(final NMSHandler nmsHandler, final CraftWorld craftWorld, final Location loc, final Player p) {
        this.nmsHandler = nmsHandler;
        this.world = craftWorld;
        this.location = loc;
        this.player = p;
    }

    @Override
    public void run() {
        final MonthlyCrate[] crate = Util.getCrateCache();
        final TileEntity tile =
                this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
        // Keyed by Location.toString(), so locations with an equal string form overwrite each
        // other's stored tile.
        this.nmsHandler.tileEntities.put(this.location.toString(), tile);
        // The tile at the location must be a skull for this cast and the update packet below to
        // work.
        final TileEntitySkull skull = (TileEntitySkull) tile;
        // The block is resent first so the client holds the block before the skull's tile data
        // arrives.
        this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
        this.nmsHandler.sendPacket(this.player, skull.getUpdatePacket());
        // The cache is replaced, not filled, so any earlier array is discarded.
        if (MonthlyCrate.getMarker() == null)
            Util.setCrateCache(new MonthlyCrate[4]);
    }
}
