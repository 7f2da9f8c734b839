/*
 * Mutable red, green and blue triple. The no-argument constructor gives black, that is (0, 0, 0).
 */
package me.PM2.AdvancedCrates.rewards;

public class RGBColor {
    public RGBColor() {
        this(0, 0, 0);
    }

    /**
     * Components are stored without range checks, so values outside 0 to 255 are kept as given.
     */
    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.blue = blue;
        this.green = green;
    }

    int red;
    int green;
    int blue;

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }
}
