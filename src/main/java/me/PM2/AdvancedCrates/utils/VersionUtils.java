package me.PM2.AdvancedCrates.utils;

import org.bukkit.Bukkit;

public class VersionUtils {
    private VersionUtils() {
    }

    // the server's version package name, e.g. v1_20_R1
    public static String getVersion() {
        final String name = Bukkit.getServer().getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static int getMinor() {
        return Integer.parseInt(getVersion().split("_")[1]);
    }

    public enum Version {
        v1_12(12),
        v1_14(14);

        private final int minor;

        Version(final int minor) {
            this.minor = minor;
        }

        // the server runs this version or an older one
        public boolean isOlderOrEqual() {
            return getMinor() <= minor;
        }

        // the server runs this version or a newer one
        public boolean isSupported() {
            return getMinor() >= minor;
        }
    }
}
