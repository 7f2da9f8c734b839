/*
 * Keeps loaded crate locations in an in-memory set and looks them up by name. It also holds a
 * static string array that is set to a two-element array when the class loads.
 */
package me.PM2.AdvancedCrates.locationHandler;

import java.util.HashSet;

import me.PM2.AdvancedCrates.MonthlyCrate;

public class LocationHandler {
    /**
     * LocationConfigInfo does not override equals or hashCode, so entries are distinct by
     * identity, and remove needs the same instance.
     */
    private final HashSet<LocationConfigInfo> infos = new HashSet<>();
    private static String[] sharedStrings;

    static {
        String[] string = LocationHandler.getSharedStrings();
        if (string == null) {
            LocationHandler.setSharedStrings(new String[2]);
        }
    }

    /**
     * Returns the first case-insensitive name match in set iteration order, or null when none
     * matches. It also replaces sharedStrings with a one-element array whenever
     * MonthlyCrate.getSharedInts() returns null.
     */
    public LocationConfigInfo findByName(String name) {
        LocationConfigInfo locationConfigInfo = this.infos.stream()
                .filter(info -> info.getName().equalsIgnoreCase(name))
                .findFirst().orElse(null);
        if (MonthlyCrate.getSharedInts() == null) {
            LocationHandler.setSharedStrings(new String[1]);
        }
        return locationConfigInfo;
    }

    public void add(LocationConfigInfo locationConfigInfo) {
        this.infos.add(locationConfigInfo);
    }

    public void remove(LocationConfigInfo locationConfigInfo) {
        this.infos.remove(locationConfigInfo);
    }

    public HashSet<LocationConfigInfo> getInfos() {
        // The live set is returned, so changes made by callers alter this handler.
        return this.infos;
    }

    public void clear() {
        this.infos.clear();
    }

    public static void setSharedStrings(String[] stringArray) {
        LocationHandler.sharedStrings = stringArray;
    }

    public static String[] getSharedStrings() {
        return sharedStrings;
    }
}
