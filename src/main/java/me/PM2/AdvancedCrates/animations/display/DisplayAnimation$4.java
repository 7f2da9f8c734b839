/*
 * Task that spawns particles half a block into the crate location on X and Z, which is the middle
 * of the block on those axes. The particle name depends on Utils.isNewerVersion. Newer servers get
 * the first name in the first name slot, and older ones get the second name in the next slot, with
 * the unused slot passed as null. Both names are built once at class load with this class's own
 * key and masks.
 */
package me.PM2.AdvancedCrates.animations.display;

import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$4 extends BukkitRunnable {
    final DisplayAnimation animation;
    /**
     * Two entries filled in order by the static block: index 0 for newer servers, index 1 for
     * older ones.
     */
    private static final String[] hologramLines;

    static {
        final String[] values = new String[2];
        int count = 0;
        // the first part has a known length, the following parts are length-prefixed
        final String packed = "";
        int chunkLength = 8;
        int position = -1;
        while (true) {
            position++;
            values[count++] = decrypt(45, decodeChars(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        hologramLines = values;
    }

    DisplayAnimation$4(final DisplayAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        // clone is needed because Location.add changes the location it is called on; without it
        // the shared animation location would shift by half a block on every run.
        this.animation.spawnParticles(this.animation.location.clone().add(0.5, 0.0, 0.5), Utils.isNewerVersion() ? DisplayAnimation$4.hologramLines[0] : null, Utils.isNewerVersion() ? null : DisplayAnimation$4.hologramLines[1], 10);
    }
    
    /**
     * Returns the characters as a mutable array; only a one-character input gets this class's
     * extra mask.
     */
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        // single characters carry an extra mask
        if (chars.length < 2) {
            chars[0] ^= 0x39;
        }
        return chars;
    }
    
    // position-dependent XOR with the given key
    private static String decrypt(final int key, final char[] chars) {
        // Index 13 uses the same mask as index 6 (13 % 7 = 6), which falls to the default case;
        // each character is XORed with key ^ mask.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 99;
                    break;
                case 5:
                    mask = 80;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
