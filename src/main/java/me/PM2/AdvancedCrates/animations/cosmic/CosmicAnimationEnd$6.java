package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimationEnd$6
extends BukkitRunnable {
    final int val$size;
    final List val$commands;
    final String val$path;
    final CosmicAnimationEnd this$0;
    private static final String[] lookupStrings;

    // Decodes the obfuscated string table in two passes.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int offset = -1;
        outer: while (true) {
            int key = 47;
            ++offset;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u000f';
                        offset = -1;
                        break;
                }
                key = 24;
                ++offset;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
        lookupStrings = decoded;
    }

    CosmicAnimationEnd$6(CosmicAnimationEnd end, int n, List list, String string) {
        this.this$0 = end;
        this.val$size = n;
        this.val$commands = list;
        this.val$path = string;
    }

    @Override
    public void run() {
        int index = 0;
        while (index < this.val$size) {
            String command = (String) this.val$commands.get(index);
            String none = "";
            String permission = (String) this.this$0.config.getValues().get(this.val$path);
            // An empty or missing permission lets every player run the command.
            if (none.equals(permission) || permission == null || this.this$0.player.hasPermission(permission)) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace(lookupStrings[3], this.this$0.player.getName()).replace(lookupStrings[0], this.this$0.player.getName()).replaceAll(lookupStrings[2], this.this$0.player.getName()).replaceAll(lookupStrings[1], this.this$0.useDecimals ? Double.toString(this.this$0.amount) : Long.toString((long) this.this$0.amount)));
            }
            ++index;
        }
    }

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x31;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; ++index) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
