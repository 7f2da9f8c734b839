/*
 * colour helpers that turn '&' codes into chat colours and send or strip them; every method passes
 * a null text through as null instead of failing.
 */
package me.PM2.AdvancedCrates.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public final class Common {
    private Common() {
    }

    // sends a coloured message; null or empty messages are not sent
    public static void tell(final CommandSender sender, final String message) {
        if (sender == null || message == null || message.isEmpty()) {
            return;
        }
        sender.sendMessage(color(message));
    }

    public static String color(final String text) {
        return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * always returns a new list, empty for a null input; null lines inside stay null.
     */
    public static List<String> colorizeAll(final List<String> lines) {
        final List<String> colored = new ArrayList<>();
        if (lines != null) {
            lines.forEach(line -> colored.add(color(line)));
        }
        return colored;
    }

    /**
     * codes are translated before stripping, so both '&' and real colour codes go: "&cHi" becomes
     * "Hi".
     */
    public static String stripColors(final String text) {
        return text == null ? null : ChatColor.stripColor(color(text));
    }

    public static String format(final String text) {
        return color(text);
    }
}
