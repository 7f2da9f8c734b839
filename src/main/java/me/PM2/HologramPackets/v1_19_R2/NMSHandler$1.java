/*
 * When run, this task looks up the block entity at a location's block coordinates and stores it in
 * the handler's tileEntities map under the location's string form. It casts the entry to a skull,
 * sends the player the block as the server now has it, then sends the skull's update packet
 * through the handler. The handler, world, location and player are fixed at construction.
 * Afterwards it may overwrite Util's cached label, depending on MonthlyCrate state; the label read
 * at the start is not used.
 */
package me.PM2.HologramPackets.v1_19_R2;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class NMSHandler$1 extends BukkitRunnable {
    private static final String sentinelText = decodeString(48, decodeChars(""));

    final CraftWorld val$world;
    final Location val$location;
    final Player val$player;
    final NMSHandler this$0;

    NMSHandler$1(NMSHandler handler, CraftWorld craftWorld, Location location, Player player) {
        this.this$0 = handler;
        this.val$world = craftWorld;
        this.val$location = location;
        this.val$player = player;
    }

    public void run() {
        String label = Util.getCachedLabel();
        TileEntity tileEntity = val$world.getHandle()
                .c_(new BlockPosition((int) val$location.getX(), (int) val$location.getY(), (int) val$location.getZ()));
        this$0.tileEntities.put(val$location.toString(), tileEntity);
        // The map entry is stored before this cast, so it stays in tileEntities even if the cast
        // throws ClassCastException because the position holds another kind of block entity.
        TileEntitySkull skull = (TileEntitySkull) tileEntity;
        // Resending the real block comes first, so the skull data packet that follows applies to
        // it.
        val$player.sendBlockChange(val$location, val$location.getBlock().getBlockData());
        this$0.sendPacket(val$player, skull.f());
        if (MonthlyCrate.getState() == null) {
            Util.setCachedLabel(sentinelText);
        }
    }

    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ '\u0010');
        }
        return chars;
    }

    /**
     * Works in place: each char is XORed with the key XOR one of seven fixed chars chosen by index
     * mod 7, and the result is interned.
     */
    private static String decodeString(int key, char[] encoded) {
        int len = encoded.length;
        for (int i = 0; i < len; i++) {
            encoded[i] = (char) (encoded[i] ^ (key ^ (i % 7 == 0 ? '.' : i % 7 == 1 ? '@' : i % 7 == 2 ? '!' : i % 7 == 3 ? '\u0017' : i % 7 == 4 ? '}' : i % 7 == 5 ? ']' : '\u0010')));
        }
        return new String(encoded).intern();
    }
}
