// Small replacement for the relocated NBT library (not served here): only the members this plug-in calls.
package de.tr7zw.advancedcrates.nbtapi.utils;

import org.bukkit.Bukkit;

public enum MinecraftVersion {
    UNKNOWN(Integer.MAX_VALUE),
    MC1_7_R4(174),
    MC1_8_R3(183),
    MC1_9_R1(191),
    MC1_9_R2(192),
    MC1_10_R1(1101),
    MC1_11_R1(1111),
    MC1_12_R1(1121),
    MC1_13_R1(1131),
    MC1_13_R2(1132),
    MC1_14_R1(1141),
    MC1_15_R1(1151),
    MC1_16_R1(1161),
    MC1_16_R2(1162),
    MC1_16_R3(1163),
    MC1_17_R1(1171),
    MC1_18_R1(1181),
    MC1_18_R2(1182),
    MC1_19_R1(1191),
    MC1_19_R2(1192),
    MC1_19_R3(1193),
    MC1_20_R1(1201);

    private static MinecraftVersion version;
    private final int versionId;

    MinecraftVersion(final int versionId) {
        this.versionId = versionId;
    }

    public int getVersionId() {
        return versionId;
    }

    // the running server's version, read from the package of its server class (v1_X_RY)
    public static MinecraftVersion getVersion() {
        if (version == null) {
            final String name = Bukkit.getServer().getClass().getPackage().getName();
            final String ver = name.substring(name.lastIndexOf('.') + 1);
            try {
                version = MinecraftVersion.valueOf(ver.replace("v", "MC"));
            } catch (IllegalArgumentException e) {
                version = UNKNOWN;
            }
        }
        return version;
    }

    // true when the server runs the given version or a newer one
    public static boolean isAtLeastVersion(final MinecraftVersion minimum) {
        return getVersion().getVersionId() >= minimum.getVersionId();
    }
}
