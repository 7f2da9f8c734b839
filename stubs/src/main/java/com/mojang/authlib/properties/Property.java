// Part of the host stand-in (not the real server or library).
package com.mojang.authlib.properties;

public class Property {
    private final String name;
    private final String value;

    public Property(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
