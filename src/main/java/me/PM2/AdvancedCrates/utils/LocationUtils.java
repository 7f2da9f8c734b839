/*
 * Converts Bukkit locations to and from a semicolon-separated block-coordinate string, offsets a
 * location to just above a block's center, and clears a block together with the one above it.
 * Serialization keeps only whole block coordinates, so facing and fractional position are lost.
 */
package me.PM2.AdvancedCrates.utils;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class LocationUtils {
    private LocationUtils() {
    }

    /**
     * Dots in the world name become '|' and are restored on deserialize; world "a.b" at block 10,
     * 64, -3 gives "a|b;10;64;-3".
     */
    public static String serialize(final Location loc) {
        return loc.getWorld().getName().replace(".", "|") + ";" +
                loc.getBlockX() + ";" +
                loc.getBlockY() + ";" +
                loc.getBlockZ();
    }

    /**
     * Expects at least four ';' fields. Fewer throw ArrayIndexOutOfBoundsException, non-integers
     * throw NumberFormatException, and Bukkit.getWorld returns null for a world that is not
     * loaded.
     */
    public static Location deserialize(final String string) {
        final String[] data = string.split(";");
        return new Location(
                Bukkit.getWorld(data[0].replace("|", ".")),
                Integer.parseInt(data[1]),
                Integer.parseInt(data[2]),
                Integer.parseInt(data[3])
        );
    }

    /**
     * Returns a new location: x and z move to the block's middle and y rises by 1.5, so (10, 64,
     * -3) becomes (10.5, 65.5, -2.5).
     */
    public static Location centerLocation(final Location loc) {
        return new Location(
                loc.getWorld(),
                loc.getX() + 0.5D,
                loc.getY() + 1.5D,
                loc.getZ() + 0.5D
        );
    }

    public static void clearBlocks(final Location loc) {
        MonthlyCrate[] crates = Utils.getCrates();
        Block block = null;
        Location location = loc;
        // step drives the loop below: 0 clears block, 1 clones loc, and 2 moves up one block and
        // clears there.
        int step;
        if (crates != null)
            step = 2;
        else if (location.getBlock() == null)
            step = 1;
        else {
            block = loc.getBlock();
            step = 0;
        }
        while (true)

            switch (step) {
                case 0:
                    block.setType(Material.AIR);
                    step = 1;
                    continue;
                case 1:
                    // Step 2 changes the Y of location, so working on a clone leaves the caller's
                    // loc unmoved.
                    location = loc.clone();
                    step = 2;
                    continue;
                default:
                    // Clear the block directly above
                    final Location stand = location;
                    stand.setY(stand.getY() + 1.0D);
                    block = stand.getBlock();
                    if (crates == null) {
                        if (block == null)
                            return;
                        block = stand.getBlock();
                        block.setType(Material.AIR);
                        return;
                    }
                    step = 0;
            }
    }
}
