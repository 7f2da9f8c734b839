// Part of the host stand-in (not the real server or library).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(final String msg) {
        super(msg);
    }

    public InvalidConfigurationException(final Throwable cause) {
        super(cause);
    }
}
