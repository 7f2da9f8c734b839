/*
 * Task run when the reveal ends that settles the reward and schedules the wind-down. With reroll
 * enabled it opens the reroll screen on the main thread through DisplayAnimation$3$1; otherwise it
 * gives the reward at once and runs the crate's reward commands. It then spawns particles at the
 * crate location and schedules later steps by tick delay. The restore-and-finish task runs after
 * 20 ticks, the reward messages after 38 ticks only when reroll is off, and DisplayAnimation$3$4
 * after 38 ticks.
 */
package me.PM2.AdvancedCrates.animations.display;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3 extends BukkitRunnable {
    final DisplayAnimation animation;
    /**
     * Two particle names: index 0 is used on newer versions and index 1 on older ones, each passed
     * in a different argument slot of spawnParticles.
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
            values[count++] = decrypt(23, decodeChars(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        hologramLines = values;
    }

    DisplayAnimation$3(final DisplayAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        // With reroll on, this task neither gives the reward nor runs commands itself; both happen
        // only in the else branch.
        if (this.animation.crate.isRerollEnabled()) {
            new DisplayAnimation$3$1(this).runTask(MonthlyCrate.getInstance());
        }
        else {
            this.animation.reward.giveReward(this.animation.player, this.animation.crate, 0.0);
            Utils.runCommands(this.animation.crate, this.animation.reward, this.animation.player);
        }
        // Utils.isNewerVersion picks the filled slot: the newer name goes second with null third,
        // or the older name goes third with null second; 10 is passed as the last argument.
        this.animation.spawnParticles(this.animation.location, Utils.isNewerVersion() ? DisplayAnimation$3.hologramLines[0] : null, Utils.isNewerVersion() ? null : DisplayAnimation$3.hologramLines[1], 10);
        // At Bukkit's 20 ticks per second, the restore task runs one second later and off the main
        // thread, and the messages run about 1.9 seconds later on the main thread.
        new DisplayAnimation$3$2(this).runTaskLaterAsynchronously(MonthlyCrate.getInstance(), 20L);
        if (!this.animation.crate.isRerollEnabled()) {
            new DisplayAnimation$3$3(this).runTaskLater(MonthlyCrate.getInstance(), 38L);
        }
        // DisplayAnimation$3$4 is scheduled whether or not reroll is on, at the same 38-tick delay
        // as the messages but asynchronously.
        new DisplayAnimation$3$4(this).runTaskLaterAsynchronously(MonthlyCrate.getInstance(), 38L);
    }
    
    /**
     * Returns the characters as a mutable array; only a one-character input gets this class's
     * extra mask.
     */
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        // single characters carry an extra mask
        if (chars.length < 2) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }
    
    // position-dependent XOR with the given key
    private static String decrypt(final int key, final char[] chars) {
        // Index 10 uses the same mask as index 3 (10 % 7 = 3); each character is XORed with key ^
        // mask and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 20;
                    break;
                case 4:
                    mask = 1;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
