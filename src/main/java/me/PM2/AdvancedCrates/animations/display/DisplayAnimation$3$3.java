/*
 * Task that sends the crate's reward messages once the reveal ends. It takes the reward item's
 * name from its display name if it has one, and from Utils.getItemName otherwise. Each broadcast
 * line has its placeholders filled with that name, its color-stripped form and the player's name,
 * and is then sent to every online player. The crate's own messages go through the same
 * substitution and are sent only to the opening player. A line that throws is skipped, with the
 * exception printed only in debug mode, so one bad line does not stop the lines after it.
 */
package me.PM2.AdvancedCrates.animations.display;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$3 extends BukkitRunnable
{
    final DisplayAnimation$3 parent;
    /**
     * Seven placeholder patterns: indexes 0 and 5 receive the colored item name, 2 and 3 the
     * color-stripped name, and 1, 4 and 6 the player's name.
     */
    private static final String[] placeholders;

    static {
        final String[] values = new String[7];
        int count = 0;
        // the first part of each block has a known length, the following parts are length-prefixed
        String packed = "";
        // The first block starts with a chunk of seventeen characters and the second with one of
        // nineteen; later lengths come from the length characters in the data.
        int chunkLength = 17;
        int position = -1;
        while (true) {
            position++;
            values[count++] = decrypt(47, decodeChars(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        packed = "";
        chunkLength = 19;
        position = -1;
        while (true) {
            position++;
            values[count++] = decrypt(52, decodeChars(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        placeholders = values;
    }
    
    DisplayAnimation$3$3(final DisplayAnimation$3 o) {
        this.parent = o;
    }
    
    @Override
    public void run() {
        // The loop works on a copy of the crate's broadcast list rather than on the crate's own
        // list.
        List<String> lines = new ArrayList<String>(this.parent.animation.crate.getBroadcastMessages());
        String itemName;
        if (this.parent.animation.rewardItem.getItemMeta().hasDisplayName()) {
            itemName = this.parent.animation.rewardItem.getItemMeta().getDisplayName();
        }
        else {
            itemName = Utils.getItemName(this.parent.animation.rewardItem);
        }
        if (lines != null) {
            for (int i = 0; i < lines.size(); ++i) {
                try {
                    final String line = lines.get(i);
                    String message;
                    // The branch decides how the item placeholders are matched. The first branch
                    // uses String.replace, so placeholders 0 and 2 match literally, while the
                    // second uses replaceAll, so placeholders 5 and 3 are read as regular
                    // expressions. The player-name placeholders use replaceAll in both branches.
                    if (this.parent.animation.rewardItem.getItemMeta().hasDisplayName() && this.parent.animation.rewardItem.getItemMeta().getDisplayName().contains("")) {
                        message = line.replace(DisplayAnimation$3$3.placeholders[0], Common.color(Matcher.quoteReplacement(itemName).replace("", ""))).replace(DisplayAnimation$3$3.placeholders[2], Common.stripColors(Common.color(Matcher.quoteReplacement(itemName).replace("", "")))).replaceAll(DisplayAnimation$3$3.placeholders[6], this.parent.animation.player.getName()).replaceAll(DisplayAnimation$3$3.placeholders[4], this.parent.animation.player.getName()).replaceAll(DisplayAnimation$3$3.placeholders[1], this.parent.animation.player.getName());
                    }
                    else {
                        // quoteReplacement escapes any $ or \ in the item name, so replaceAll
                        // inserts the name as plain text instead of reading them as group
                        // references.
                        message = line.replaceAll(DisplayAnimation$3$3.placeholders[5], Common.color(Matcher.quoteReplacement(itemName).replace("", ""))).replaceAll(DisplayAnimation$3$3.placeholders[3], Common.stripColors(Common.color(Matcher.quoteReplacement(itemName).replace("", "")))).replaceAll(DisplayAnimation$3$3.placeholders[6], this.parent.animation.player.getName()).replaceAll(DisplayAnimation$3$3.placeholders[4], this.parent.animation.player.getName()).replaceAll(DisplayAnimation$3$3.placeholders[1], this.parent.animation.player.getName());
                    }
                    // Each broadcast line goes to every player online at this moment, one message
                    // per player.
                    final Iterator<? extends Player> iterator = Bukkit.getOnlinePlayers().iterator();
                    while (iterator.hasNext()) {
                        Common.tell(iterator.next(), message);
                    }
                }
                catch (Exception ex) {
                    // Errors are handled per line: without debug the loop simply moves on, and
                    // with debug the exception is printed before the loop continues.
                    if (!MonthlyCrate.debug) {
                        continue;
                    }
                    System.out.println(ex);
                }
            }
        }
        // The private messages reuse the itemName computed above and the same substitution rules
        // as the broadcasts.
        lines = new ArrayList<String>(this.parent.animation.crate.getMessages());
        if (lines != null) {
            for (int j = 0; j < lines.size(); ++j) {
                try {
                    final String line = lines.get(j);
                    String message;
                    if (this.parent.animation.rewardItem.getItemMeta().hasDisplayName() && this.parent.animation.rewardItem.getItemMeta().getDisplayName().contains("")) {
                        message = line.replace(DisplayAnimation$3$3.placeholders[0], Common.color(Matcher.quoteReplacement(itemName).replace("", ""))).replace(DisplayAnimation$3$3.placeholders[2], Common.stripColors(Common.color(Matcher.quoteReplacement(itemName).replace("", "")))).replaceAll(DisplayAnimation$3$3.placeholders[6], this.parent.animation.player.getName()).replaceAll(DisplayAnimation$3$3.placeholders[4], this.parent.animation.player.getName()).replaceAll(DisplayAnimation$3$3.placeholders[1], this.parent.animation.player.getName());
                    }
                    else {
                        message = line.replaceAll(DisplayAnimation$3$3.placeholders[5], Common.color(Matcher.quoteReplacement(itemName).replace("", ""))).replaceAll(DisplayAnimation$3$3.placeholders[3], Common.stripColors(Common.color(Matcher.quoteReplacement(itemName).replace("", "")))).replaceAll(DisplayAnimation$3$3.placeholders[6], this.parent.animation.player.getName()).replaceAll(DisplayAnimation$3$3.placeholders[4], this.parent.animation.player.getName()).replaceAll(DisplayAnimation$3$3.placeholders[1], this.parent.animation.player.getName());
                    }
                    // Only the opening player receives these lines.
                    Common.tell(this.parent.animation.player, message);
                }
                catch (Exception ex) {
                    if (!MonthlyCrate.debug) {
                        continue;
                    }
                    System.out.println(ex);
                }
            }
        }
    }
    
    /**
     * Returns the characters as a mutable array; only a one-character input gets this class's
     * extra mask.
     */
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        // single characters carry an extra mask
        if (chars.length < 2) {
            chars[0] ^= 0x24;
        }
        return chars;
    }
    
    // position-dependent XOR with the given key
    private static String decrypt(final int key, final char[] chars) {
        // Index 7 wraps back to the first mask (7 % 7 = 0); each character is XORed with key ^
        // mask and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 83;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
