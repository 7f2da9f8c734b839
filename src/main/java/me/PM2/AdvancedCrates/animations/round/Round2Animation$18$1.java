/*
 * Scheduled task that opens a reroll GUI for the enclosing round's player. It hands over the
 * crate, the rewards, the items already won, the rerollable value and a label decoded once when
 * the class loads.
 */
package me.PM2.AdvancedCrates.animations.round;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;

import org.bukkit.scheduler.BukkitRunnable;

class Round2Animation$18$1 extends BukkitRunnable {
    final Round2Animation$18 this$1;
    private static final String rerollLabel = decryptString(5, decodeChars(""));

    Round2Animation$18$1(Round2Animation$18 parent) {
        this.this$1 = parent;
    }

    @Override
    public void run() {
        // Every value is read through this$1 at the moment run executes, so any change to the
        // outer task's fields made before then is seen here.
        new RerollReward(this.this$1.outer.player, null, rerollLabel, this.this$1.outer.crate, this.this$1.rewards,
                this.this$1.outer.wonItems, this.this$1.outer.rerollable).open();
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        // Only arrays shorter than two characters have their first character XORed with 0x38;
        // longer arrays pass through unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    // Decodes an obfuscated string constant by XOR with the key and a repeating 7-value mask.
    private static String decryptString(int key, char[] chars) {
        // XOR is its own inverse, so applying key ^ mask to each character restores it. The mask
        // repeats every seven positions, so index 9 uses the same mask as index 2.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 52;
                    break;
                case 4:
                    mask = 54;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // intern returns the pooled String instance, so equal decoded constants share one object.
        return new String(chars).intern();
    }
}
