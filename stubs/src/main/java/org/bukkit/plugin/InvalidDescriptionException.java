// Part of the host stand-in (not the real server or library).
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(final Throwable cause, final String message) {
        super(message, cause);
    }

    public InvalidDescriptionException(final String message) {
        super(message);
    }
}
