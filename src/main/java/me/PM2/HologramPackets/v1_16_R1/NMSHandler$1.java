/*
 * A scheduled task that looks up the block entity at one stored location, records it in the
 * handler's tileEntities map, and resends that block and its skull data to a single player. Once
 * the resend is done, it replaces Util's shared crate cache with a fresh two-slot array whenever
 * MonthlyCrate reports no marker.
 */
package me.PM2.HologramPackets.v1_16_R1;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_16_R1.BlockPosition;
import net.minecraft.server.v1_16_R1.TileEntity;
import net.minecraft.server.v1_16_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R1.CraftWorld;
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
        final TileEntity tile =
                this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
        // The key is Location.toString(), so any two locations with the same string form share one
        // entry, and a later run replaces the tile stored by an earlier one.
        this.nmsHandler.tileEntities.put(this.location.toString(), tile);
        Util.getCrateCache();
        // The block at the location must hold a skull tile entity, because both this cast and the
        // update packet below depend on it.
        final TileEntitySkull skull = (TileEntitySkull) tile;
        // The block's current data is sent first and the skull's tile update second, so the client
        // has the block before its skull data is applied.
        this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
        this.nmsHandler.sendPacket(this.player, skull.getUpdatePacket());
        // When this branch runs, the crate cache becomes non-null, which lets Util.applyName take
        // its renaming branch.
        if (MonthlyCrate.getMarker() == null)
            Util.setCrateCache(new MonthlyCrate[2]);
    }
}
