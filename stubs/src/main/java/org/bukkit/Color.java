// Part of the host stand-in (not the real server or library).
package org.bukkit;

public final class Color {
    private final int red;
    private final int green;
    private final int blue;

    private Color(final int red, final int green, final int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(final int red, final int green, final int blue) {
        if ((red | green | blue) >> 8 != 0) {
            throw new IllegalArgumentException("Colour value out of range");
        }
        return new Color(red, green, blue);
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
