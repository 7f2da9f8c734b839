/*
 * Scheduled task that fetches or creates a named team, table entry 1, and stores it in
 * MonthlyCrate.team, written as a small step machine. Step 0 dispatches command 2, step 1 reloads
 * the main scoreboard, and the default step stores the team. The start step depends on the shared
 * ArmorStands crate array and on whether the team already exists. The three-entry table is decoded
 * once at class load.
 */
package me.PM2.AdvancedCrates;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

class MonthlyCrate$2
extends BukkitRunnable {
    final MonthlyCrate plugin;
    private static final String[] strings;

    MonthlyCrate$2(MonthlyCrate plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        MonthlyCrate[] monthlyCrateArray = ArmorStands.getCrates();
        try {
            Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
            int step;
            if (monthlyCrateArray != null) {
                // A non-null array skips every command and jumps straight to storing the team.
                step = 2;
            } else if (scoreboard.getTeams().stream().anyMatch(team -> team.getName().equalsIgnoreCase(strings[1]))) {
                step = 1;
            } else {
                // A missing team gets command 0 here, then command 2 in step 0, in that order,
                // before the scoreboard is reloaded.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[0]);
                step = 0;
            }
            while (true) {
                switch (step) {
                    case 0: {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[2]);
                        step = 1;
                        continue;
                    }
                    case 1: {
                        // Reloading makes a team created by the commands visible to getTeam.
                        scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
                        step = 2;
                        continue;
                    }
                    default: {
                        MonthlyCrate.team = scoreboard.getTeam(MonthlyCrate$2.strings[1]);
                        // A null array ends the task here. A non-null array sends control back to
                        // step 0.
                        if (monthlyCrateArray == null) {
                            return;
                        }
                        step = 0;
                    }
                }
            }
        }
        catch (RuntimeException runtimeException) {
            throw MonthlyCrate$2.passThrough(runtimeException);
        }
    }

    private static RuntimeException passThrough(RuntimeException exception) {
        return exception;
    }

    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            // Only one-char chunks get the extra XOR with 84.
            chars[0] = (char) (chars[0] ^ 84);
        }
        return chars;
    }

    // XORs every char with the key and a value from a seven-step table
    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            // Index 2 selects 82, so with key 6 that char becomes c ^ 6 ^ 82.
            chars[i] = (char) (chars[i] ^ key ^ (i % 7 != 0 ? (i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4 ? (i % 7 != 5 ? 84 : 25) : 78) : 81) : 82) : (char) '=') : (char) '='));
        }
        return new String(chars).intern();
    }

    static {
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int length = "".length();
        int chunkLength = 20;
        int position = -1;
        // the constant pool is a run of chunks, each followed by the length of the next one
        while (true) {
            String value = MonthlyCrate$2.decodeString(6, MonthlyCrate$2.decodeChars(encoded.substring(++position, position + chunkLength)));
            decoded[index++] = value;
            if ((position += chunkLength) >= length) break;
            char c = encoded.charAt(position);
            chunkLength = c;
        }
        strings = decoded;
    }
}
