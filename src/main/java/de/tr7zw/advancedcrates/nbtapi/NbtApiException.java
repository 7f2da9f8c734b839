// Small replacement for the relocated NBT library (not served here): only the members this plug-in calls.
package de.tr7zw.advancedcrates.nbtapi;

public class NbtApiException extends RuntimeException {
    public NbtApiException(final String message) {
        super(message);
    }
}
