/*
 * Scheduled task that shows a lightning effect at a stored location, but only when a boolean
 * setting is true. Its key is decoded once at class load. Whether the effect is silent comes from
 * MonthlyCrate.isLightningSilent().
 */
package me.PM2.AdvancedCrates;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class MonthlyCrate$3
extends BukkitRunnable {
    final Location loc;
    private static final String lookupKey;

    MonthlyCrate$3(Location location) {
        this.loc = location;
    }

    @Override
    public void run() {
        try {
            if (((Boolean) MonthlyCrate.settings.get(lookupKey)).booleanValue()) {
                // Spigot's strikeLightningEffect shows lightning without the damage or fire of a
                // real strike.
                this.loc.getWorld().spigot().strikeLightningEffect(this.loc, MonthlyCrate.isLightningSilent());
            }
            return;
        }
        catch (RuntimeException runtimeException) {
            throw MonthlyCrate$3.passThrough(runtimeException);
        }
    }

    private static RuntimeException passThrough(RuntimeException exception) {
        return exception;
    }

    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // Only a one-char input gets the extra XOR with 84.
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 84);
        }
        return chars;
    }

    // XORs every char with the key and a value from a seven-step table
    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            // Index 4 selects 'f' (102), so with key 127 that char becomes c ^ 127 ^ 102.
            chars[i] = (char) (chars[i] ^ key ^ (i % 7 != 0 ? (i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4 ? (i % 7 != 5 ? 84 : 95) : (char) 'f') : 56) : 85) : 44) : 122));
        }
        return new String(chars).intern();
    }

    static {
        lookupKey = MonthlyCrate$3.decodeString(127, MonthlyCrate$3.decodeChars(""));
    }
}
