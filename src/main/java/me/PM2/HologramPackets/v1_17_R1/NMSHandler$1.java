/*
 * Scheduled task that fetches the tile entity at one location through reflection and sends its
 * packet to one player. The constructor captures the world, location and player, and it writes a
 * string table entry through Util.setText when MonthlyCrate reports no flags. run uses table
 * entries 0 and 1 as method names, resolved by ClassNameResolver. It caches the tile entity in the
 * handler's tileEntities map and resends the block before it sends the packet through the handler.
 * The static initializer builds the table once, before any instance exists.
 */
package me.PM2.HologramPackets.v1_17_R1;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.ClassNameResolver;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class NMSHandler$1 extends BukkitRunnable
{
    /**
     * Three entries: 0 and 1 name the methods run resolves, and 2 is the text handed to Util.
     */
    private static final String[] strings;
    final CraftWorld cw;
    final Location loc;
    final Player p;
    final NMSHandler this$0;
    
    NMSHandler$1(final NMSHandler nmsHandler, final CraftWorld cw, final Location loc, final Player p) {
        super();
        this.this$0 = nmsHandler;
        this.cw = cw;
        final String text = Util.getText();
        this.loc = loc;
        this.p = p;
        // Util's text changes only when MonthlyCrate has no flags array; otherwise the current
        // value is kept.
        if (MonthlyCrate.getFlags() == null) {
            Util.setText(NMSHandler$1.strings[2]);
        }
    }
    
    @Override
    public void run() {
        try {
            final Class clazz = this.cw.getHandle().getClass();
            final Class[] types = { BlockPosition.class };
            // The int casts truncate toward zero, so an x of 10.7 gives 10 and an x of -0.5 gives
            // 0.
            final TileEntity tileEntity = (TileEntity)clazz.getMethod(ClassNameResolver.resolveMethod(NMSHandler$1.strings[0], clazz, types), types).invoke(this.cw.getHandle(), new BlockPosition((int)this.loc.getX(), (int)this.loc.getY(), (int)this.loc.getZ()));
            // Keyed by Location.toString, so a later task for an equal location replaces the
            // cached entity. The entry is stored before the skull cast, so it stays cached even if
            // that cast fails.
            this.this$0.tileEntities.put(this.loc.toString(), tileEntity);
            final TileEntitySkull tileEntitySkull = (TileEntitySkull)tileEntity;
            // Resends the block's current data to the player before the tile packet, so the packet
            // applies to a block the client already has.
            this.p.sendBlockChange(this.loc, this.loc.getBlock().getBlockData());
            final Class clazz2 = tileEntitySkull.getClass();
            final Class[] types2 = new Class[0];
            // The empty type array picks the no-argument overload, and whatever it returns is sent
            // as the packet.
            this.this$0.sendPacket(this.p, clazz2.getMethod(ClassNameResolver.resolveMethod(NMSHandler$1.strings[1], clazz2, types2), types2).invoke(tileEntitySkull));
        }
        catch (Exception e) {
            // Every failure ends here, including a non-skull tile entity or a missing method; the
            // task logs it and does not rethrow.
            System.out.println(e);
            e.printStackTrace();
        }
    }
    
    /**
     * Only arrays shorter than two characters get their first character XORed with a fixed value;
     * longer ones come back unchanged.
     */
    private static char[] unmask(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            final int n = 0;
            charArray[n] ^= '\u006a';
        }
        return charArray;
    }
    
    // XOR-decodes one entry of the string table
    private static String decode(int n, char[] toCharArray) {
        int length = toCharArray.length;
        toCharArray = toCharArray;
        int n2 = n;
        n = 0;
        while (true) {
            final int n3 = length;
            final char[] array = toCharArray;
            final int n4 = n2;
            length = n3;
            if (n3 <= n) {
                break;
            }
            final char c = toCharArray[n];
            final int n5;
            // The per-position value repeats every seven characters, so position 8 uses the same
            // value as position 1.
            switch (n % 7) {
                case 0: {
                    n5 = 88;
                    break;
                }
                case 1: {
                    n5 = 93;
                    break;
                }
                case 2: {
                    n5 = 70;
                    break;
                }
                case 3: {
                    n5 = 33;
                    break;
                }
                case 4: {
                    n5 = 13;
                    break;
                }
                case 5: {
                    n5 = 9;
                    break;
                }
                default: {
                    n5 = 106;
                    break;
                }
            }
            toCharArray[n] = (char)(c ^ (n2 ^ n5));
            ++n;
        }
        // Interned, so equal table entries share one String instance.
        return new String(toCharArray).intern();
    }
    
    static {
        final String[] table = new String[3];
        int index = 0;
        final String packed = "";
        final int length = ""
                .length();
        // The first chunk has a fixed length. Each later chunk is preceded by one character that
        // gives its length, which the pre-increment at the loop start skips.
        char chunk = '\r';
        int position = -1;
        while (true) {
            ++position;
            final String decoded = decode(35, unmask(packed.substring(position, position + chunk)));
            table[index++] = decoded;
            if ((position += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(position);
        }
        // Assigned only after the whole loop completes, so the final field is set exactly once.
        strings = table;
    }
}
