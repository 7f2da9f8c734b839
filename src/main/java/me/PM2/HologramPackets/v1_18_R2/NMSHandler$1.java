/*
 * Scheduled task that refreshes one skull block for one player. It caches the tile entity at the
 * captured location in the handler's tileEntities map under the location's string form, resends
 * the block's current data and sends the packet from the skull's f().
 */
package me.PM2.HologramPackets.v1_18_R2;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class NMSHandler$1 extends BukkitRunnable {

    final CraftWorld cw;
    final Location loc;
    final Player player;
    final NMSHandler handler;

    NMSHandler$1(final NMSHandler handler, final CraftWorld cw, final Location loc, final Player player) {
        this.handler = handler;
        this.cw = cw;
        this.loc = loc;
        this.player = player;
    }

    @Override
    public void run() {
        final TileEntity tile = (TileEntity)this.cw.getHandle().c_(new BlockPosition((int)this.loc.getX(), (int)this.loc.getY(), (int)this.loc.getZ()));
        int[] data = Util.getData();
        this.handler.tileEntities.put(this.loc.toString(), tile);
        final TileEntitySkull skull = (TileEntitySkull)tile;
        try {
            this.player.sendBlockChange(this.loc, this.loc.getBlock().getBlockData());
            this.handler.sendPacket(this.player, skull.f());
            // When MonthlyCrate reports no marker, Util's data is replaced by a new four-element
            // zeroed array, which applyName still sees as non-null.
            if (MonthlyCrate.getMarker() == null) Util.setData(new int[4]);
        }
        catch (Throwable t) {
            throw t;
        }
    }
}
