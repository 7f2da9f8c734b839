/*
 * Task that spawns particles at the middle of the crate block on X and Z using one fixed name,
 * with no version check. The name is built once at class load, goes in the first name slot, and
 * the second slot stays null.
 */
package me.PM2.AdvancedCrates.animations.display;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$5 extends BukkitRunnable
{
    final DisplayAnimation animation;
    private static final String hologramLine = decrypt(11, decodeChars(""));
    
    DisplayAnimation$5(final DisplayAnimation animation) {
        this.animation = animation;
    }
    
    @Override
    public void run() {
        // clone keeps the shared location unchanged, since add moves the location it is called on;
        // a block at x = 10 gives particles at x = 10.5.
        this.animation.spawnParticles(this.animation.location.clone().add(0.5, 0.0, 0.5), DisplayAnimation$5.hologramLine, null, 10);
    }
    
    /**
     * Returns the characters as a mutable array; only a one-character input gets this class's
     * extra mask.
     */
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        // single characters carry an extra mask
        if (chars.length < 2) {
            chars[0] ^= 0x7a;
        }
        return chars;
    }
    
    // position-dependent XOR with the given key
    private static String decrypt(final int key, final char[] chars) {
        // Index 12 uses the same mask as index 5 (12 % 7 = 5); each character is XORed with key ^
        // mask and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
