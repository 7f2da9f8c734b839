/*
 * Scheduled task that runs a reward's commands from the server console for the outer round's
 * player. Four placeholder patterns are decoded once in the static block. run then rewrites each
 * command, putting the player's name in for three of the patterns and finalRandNumber in for the
 * fourth, and dispatches it when the permission check passes.
 */
package me.PM2.AdvancedCrates.animations.round;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.scheduler.BukkitRunnable;

class Round2Animation$18$2 extends BukkitRunnable {
    /**
     * This is a raw list, and each element is cast to String in run, so a non-String entry throws
     * ClassCastException.
     */
    final List commands;
    final String permission;
    final long finalRandNumber;
    final Round2Animation$18 this$1;
    private static final String[] placeholders;

    static {
        // count runs across both loops, so their parts fill the four slots in order, and a fifth
        // part would overflow the array.
        String[] decoded = new String[4];
        int count = 0;

        // Each packed part is a length character followed by that many encoded characters.
        String packed = "";
        int length = packed.length();
        int partLength = 13;
        // position starts at -1 so the increment at the top of the loop lands on 0 for the first
        // part and, on later passes, steps over the length character. For example, with partLength
        // 13 the first part is characters 0 to 12; position then becomes 13, the character there
        // gives the next length, and reading resumes at 14.
        int position = -1;
        while (true) {
            position++;
            decoded[count++] = decryptString(38, decodeChars(packed.substring(position, position + partLength)));
            position += partLength;
            // The loop stops once position reaches the end, so it never reads a length character
            // past the last part.
            if (position >= length) {
                break;
            }
            partLength = packed.charAt(position);
        }

        packed = "";
        length = packed.length();
        // The second packed string restarts the same walk with its own first length of 15 and key
        // 40.
        partLength = 15;
        position = -1;
        while (true) {
            position++;
            decoded[count++] = decryptString(40, decodeChars(packed.substring(position, position + partLength)));
            position += partLength;
            if (position >= length) {
                break;
            }
            partLength = packed.charAt(position);
        }

        placeholders = decoded;
    }

    Round2Animation$18$2(Round2Animation$18 parent, List commands, String permission, long finalRandNumber) {
        this.this$1 = parent;
        this.commands = commands;
        this.permission = permission;
        this.finalRandNumber = finalRandNumber;
    }

    @Override
    public void run() {
        Iterator iterator = this.commands.iterator();
        while (iterator.hasNext()) {
            String command = (String) iterator.next();
            // Without a permission the command always runs; otherwise only if the player holds it.
            if (this.permission == null || this.permission.isEmpty()
                    || this.this$1.outer.player.hasPermission(this.permission)) {
                ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
                // Commands run as the console sender, so they carry console authority whatever the
                // player's own permissions. replaceAll treats each placeholder as a regular
                // expression and treats $ and backslash in the replacement as special.
                // Substitutions apply in the order 1, 0, 2, 3, so text produced by an earlier one
                // is scanned by the later ones.
                Bukkit.dispatchCommand(consoleSender,
                        command.replaceAll(placeholders[1], this.this$1.outer.player.getName())
                        .replaceAll(placeholders[0], this.this$1.outer.player.getName())
                        .replaceAll(placeholders[2], this.this$1.outer.player.getName())
                        .replaceAll(placeholders[3], Long.toString(this.finalRandNumber)));
            }
        }
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        // Only arrays shorter than two characters have their first character XORed with 0x77.
        if (chars.length < 2) {
            chars[0] ^= 0x77;
        }
        return chars;
    }

    // Decodes an obfuscated string constant by XOR with the key and a repeating 7-value mask.
    private static String decryptString(int key, char[] chars) {
        // Each character is XORed with key ^ mask, the mask cycling by index % 7; the two packed
        // strings use the same masks and differ only in key (38 versus 40).
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 1;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 107;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // intern hands back the pooled instance, so an equal string elsewhere is the same object.
        return new String(chars).intern();
    }
}
