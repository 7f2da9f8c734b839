/*
 * Scheduled task that makes sure a named team exists on the main scoreboard, then stores it in
 * MonthlyCrate.team. It runs only while the shared ArmorStands crate array is null. The team name
 * is table entry 3, matched without case. If no team matches, it dispatches two console commands
 * chosen by server version, then fetches the scoreboard again. The five-entry table is built once
 * at class load from two packed pools, each decoded with its own key.
 */
package me.PM2.AdvancedCrates;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

class MonthlyCrate$1
extends BukkitRunnable {
    final MonthlyCrate plugin;
    private static final String[] strings;

    MonthlyCrate$1(MonthlyCrate plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        MonthlyCrate[] monthlyCrateArray = ArmorStands.getCrates();
        try {
            Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
            if (monthlyCrateArray == null) {
                // Case-insensitive match, so a team whose name differs only in case counts as
                // present.
                boolean teamExists = scoreboard.getTeams().stream().anyMatch(team -> team.getName().equalsIgnoreCase(MonthlyCrate$1.strings[3]));
                if (!teamExists) {
                    // the command pair depends on the server version
                    if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1)) {
                        // Servers on 1.13 R1 or newer run entry 1 and then entry 0. Older servers
                        // run entry 2 and then entry 4.
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[1]);
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[0]);
                    } else {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[2]);
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[4]);
                    }
                }
                // Reads the scoreboard again so the lookup below sees the team the commands just
                // created.
                scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
            }
            // Bukkit's getTeam returns null when no team has that name, so MonthlyCrate.team can
            // end up null.
            MonthlyCrate.team = scoreboard.getTeam(MonthlyCrate$1.strings[3]);
            return;
        }
        catch (RuntimeException runtimeException) {
            // Returns the same exception, so it is rethrown unchanged.
            throw MonthlyCrate$1.passThrough(runtimeException);
        }
    }

    private static RuntimeException passThrough(RuntimeException exception) {
        return exception;
    }

    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            // Only one-char chunks get the extra XOR with 105.
            chars[0] = (char) (chars[0] ^ 105);
        }
        return chars;
    }

    // XORs every char with the key and a value from a seven-step table
    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            // With i = 10, 10 % 7 = 3 selects 7, so that char becomes c ^ key ^ 7.
            chars[i] = (char) (chars[i] ^ key ^ (i % 7 != 0 ? (i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4 ? (i % 7 != 5 ? 105 : 22) : 126) : 7) : 70) : 88) : '\u0011'));
        }
        return new String(chars).intern();
    }

    static {
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        int length = "".length();
        int chunkLength = 43;
        int position = -1;
        int key = 45;
        // two constant pools follow each other, the second one uses another key
        boolean secondPool = false;
        while (true) {
            String value = MonthlyCrate$1.decodeString(key, MonthlyCrate$1.decodeChars(encoded.substring(++position, position + chunkLength)));
            decoded[index++] = value;
            // While chunks remain, the char at the new position gives the next chunk length.
            if ((position += chunkLength) < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // The second pass ends the loop. Its entries continue the same table after the first
            // pool's entries.
            if (secondPool) break;
            secondPool = true;
            key = 88;
            encoded = "";
            length = "".length();
            chunkLength = 11;
            position = -1;
        }
        strings = decoded;
    }
}
