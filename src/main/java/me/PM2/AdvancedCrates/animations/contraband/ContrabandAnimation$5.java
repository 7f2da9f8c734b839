/*
 * Task that opens the reroll GUI for the animation's player. It passes a null second argument, the
 * decoded TEXT, the crate, the animation's reward list, the captured prizes list and true. TEXT is
 * computed once at class load from toChars and decrypt with seed 39.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import java.util.List;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$5
extends BukkitRunnable {
    final List val$prizes2;
    final ContrabandAnimation this$0;
    /**
     * Built at class initialisation, so the decode runs once and every run() reuses the same
     * interned string.
     */
    private static final String TEXT = decrypt(39, toChars(""));

    ContrabandAnimation$5(ContrabandAnimation contrabandAnimation, List list) {
        this.this$0 = contrabandAnimation;
        this.val$prizes2 = list;
    }

    @Override
    public void run() {
        new RerollReward(this.this$0.player, null, TEXT, this.this$0.crate, this.this$0.rewardList, this.val$prizes2, true).open();
    }

    /**
     * A single-char array has its char XORed with 0x10 first; arrays of 2 or more chars are
     * returned as they are.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    // XOR-decodes an encoded constant with a rotating key
    private static String decrypt(int seed, char[] chars) {
        // The key repeats every seven chars. For example, index 10 gives 10 % 7 = 3 and so uses
        // the case-3 key.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 66;
                    break;
                case 4:
                    key = 49;
                    break;
                case 5:
                    key = 115;
                    break;
                default:
                    key = 16;
                    break;
            }
            // XORing with seed ^ key is self-inverse for a fixed seed, so applying decrypt twice
            // with seed 39 returns the input.
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        // intern() makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
