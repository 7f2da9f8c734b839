package de.tr7zw.advancedcrates.nbtapi;

public class NbtApiException extends RuntimeException {
    public NbtApiException(final String message) {
        super(message);
    }
}
