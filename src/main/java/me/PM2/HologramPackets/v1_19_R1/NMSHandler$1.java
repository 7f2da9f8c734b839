/*
 * A scheduled Bukkit task that finds the block entity at the location's truncated block
 * coordinates and stores it in the handler's tileEntities map, keyed by the location's string
 * form. It then resends that block to the player and sends the skull's packet through the handler.
 */
package me.PM2.HologramPackets.v1_19_R1;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class NMSHandler$1 extends BukkitRunnable {

    final Location loc;
    final CraftWorld cw;
    final Player player;
    final NMSHandler handler;


    NMSHandler$1(NMSHandler handler, CraftWorld cw, Location loc, Player player) {
        super();
        this.handler = handler;
        this.cw = cw;
        this.loc = loc;
        this.player = player;
    }

    @Override
    public void run() {
        // Casting double to int truncates toward zero, so an x of -0.5 becomes 0, not -1.
        TileEntity tileEntity = cw.getHandle().c_(new BlockPosition((int) this.loc.getX(), (int) this.loc.getY(), (int) this.loc.getZ()));
        boolean active = Util.isActive();

        this.handler.tileEntities.put(loc.toString(), tileEntity);
        // This assumes the block entity is a skull; any other type throws ClassCastException.
        TileEntitySkull skull = (TileEntitySkull) tileEntity;

        this.player.sendBlockChange(this.loc, loc.getBlock().getBlockData());

        this.handler.sendPacket(player, skull.f());

        if (MonthlyCrate.getInstance() != null) return;

        // When no MonthlyCrate instance exists, this writes back the bypassed value read at the
        // start, because !active equals it.
        Util.setBypassed(!active);
    }
}
