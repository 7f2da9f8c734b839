/*
 * Holds one crate placement parsed from a text entry list: a world name, a crate name, a crate
 * type and X/Y/Z coordinates. A static initializer decodes a fixed table of nine text pieces
 * through toXorChars and decryptString. The constructor uses those pieces both to match entry keys
 * and to build the name and summary strings. getLocation turns the stored world name and
 * coordinates into a Bukkit Location.
 */
package me.PM2.AdvancedCrates.locationHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class LocationConfigInfo {
    private String world;
    private String crateName;
    private String crateType;
    /**
     * Coordinates are package-private, unlike the string fields, and stay 0.0 when the input has
     * no entry for them.
     */
    double posX;
    double posY;
    double posZ;
    private String name;
    private String summary;
    /**
     * Filled once by the static initializer with nine pieces; the constructor reads indices 0 to
     * 8.
     */
    private static final String[] labels;

    static {
        String[] decoded = new String[9];
        int count = 0;
        // Two encoded blobs; the first chunk of each has a fixed length, every later chunk is prefixed by its length
        String blob = "";
        int blobLength = "".length();
        int chunkLength = 7;
        int key = 1;
        int pos = -1;
        boolean lastBlob = false;
        // pos starts at -1 and is incremented before each substring, so every chunk after the
        // first begins one character past its length prefix, e.g. a first chunk of 7 covers 0..6,
        // its length is read at 7 and the next chunk starts at 8. After the first blob the state
        // resets for the second one with key 34 and a first chunk of 3, and lastBlob ends the loop
        // after it.
        while (true) {
            pos++;
            // Both blobs together must yield no more than nine chunks, the size of decoded.
            decoded[count++] = LocationConfigInfo.decryptString(key,
                    LocationConfigInfo.toXorChars(blob.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = 3;
            key = 34;
            pos = -1;
            lastBlob = true;
        }
        labels = decoded;
    }

    public LocationConfigInfo(String str) {
        // makes sure LocationHandler is initialised
        LocationHandler.getSharedStrings();
        this.posX = 0.0;
        this.posY = 0.0;
        this.posZ = 0.0;
        // Each entry is split into a key and a value, with the key in strings[0] and the value in
        // strings[1].
        String[] entries = str.split("");
        int count = entries.length;
        int n = 0;
        while (n < count) {
            String[] strings = entries[n].split("");
            String key = strings[0];
            // The switch on hashCode is followed by equals, so a key that only shares a hash sets
            // nothing, and unknown keys leave fields as they were.
            switch (key.hashCode()) {
                case 120: {
                    if (key.equals("")) {
                        // A non-numeric value makes parseDouble throw NumberFormatException out of
                        // the constructor.
                        this.posX = Double.parseDouble(strings[1]);
                    }
                    break;
                }
                case 121: {
                    if (key.equals("")) {
                        this.posY = Double.parseDouble(strings[1]);
                    }
                    break;
                }
                case 122: {
                    if (key.equals("")) {
                        this.posZ = Double.parseDouble(strings[1]);
                    }
                    break;
                }
                case 94921667: {
                    if (key.equals(labels[5])) {
                        this.crateName = strings[1];
                    }
                    break;
                }
                case 113318802: {
                    if (key.equals(labels[4])) {
                        this.world = strings[1];
                    }
                    break;
                }
                case -962590849: {
                    if (key.equals(labels[2])) {
                        this.crateType = strings[1];
                    }
                    break;
                }
            }
            // Name and summary are rebuilt after every entry, so they hold the state after the
            // last entry; fields not yet seen show as "null" and coordinates as 0.0.
            this.name = labels[6] + this.world + labels[3] + this.posX + labels[1] + this.posY + labels[7] + this.posZ;
            this.summary = labels[6] + this.world + labels[3] + this.posX + labels[1] + this.posY + labels[7] + this.posZ + labels[0] + this.crateName + labels[8] + this.crateType;
            ++n;
        }
    }

    public String getWorld() {
        return this.world;
    }

    public String getCrateName() {
        return this.crateName;
    }

    public String getCrateType() {
        return this.crateType;
    }

    /**
     * This is the string LocationHandler.findByName compares case-insensitively.
     */
    public String getName() {
        return this.name;
    }

    public String getSummary() {
        return this.summary;
    }

    public Location getLocation() {
        // Bukkit.getWorld returns null when no world with that name is loaded, which leaves the
        // Location without a world.
        return new Location(Bukkit.getWorld(this.world), this.posX, this.posY, this.posZ);
    }

    public double getPosX() {
        return this.posX;
    }

    public double getPosY() {
        return this.posY;
    }

    public double getPosZ() {
        return this.posZ;
    }

    /**
     * Only a one-character chunk is changed, by XOR with 0x13; longer input is returned as it
     * came.
     */
    private static char[] toXorChars(String input) {
        char[] cArray = input.toCharArray();
        if (cArray.length < 2) {
            cArray[0] = (char) (cArray[0] ^ 0x13);
        }
        return cArray;
    }

    /**
     * Each char is XORed with the key combined with a 7-step cycle picked by index mod 7, e.g.
     * index 8 gives 8 % 7 = 1, mask 10, so key 1 yields 1 ^ 10 = 11. The result is interned.
     */
    private static String decryptString(int i, char[] cArray) {
        int n = cArray.length;
        int n2 = 0;
        while (n > n2) {
            char c = cArray[n2];
            int n6;
            switch (n2 % 7) {
                case 0:
                    n6 = 87;
                    break;
                case 1:
                    n6 = 10;
                    break;
                case 2:
                    n6 = 17;
                    break;
                case 3:
                    n6 = 121;
                    break;
                case 4:
                    n6 = 115;
                    break;
                case 5:
                    n6 = 124;
                    break;
                default:
                    n6 = 19;
                    break;
            }
            cArray[n2] = (char) (c ^ (i ^ n6));
            ++n2;
        }
        return new String(cArray).intern();
    }
}
