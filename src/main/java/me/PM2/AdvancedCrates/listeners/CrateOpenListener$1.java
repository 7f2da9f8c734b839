/*
 * Runs as a scheduled task once a player opens a crate, working from the crate, player, location
 * and block stored by the constructor. It first hides that player's holograms at the location.
 * Then it compares the crate's opening type, ignoring case, against a string table built once by
 * the static initializer. That comparison decides whether to stop, whether to refresh name tags
 * and play an ItemsAdder animation on an armor stand at the block, and whether to show the player
 * air in place of the block. Armor stand wrappers are cached in the crate's map, keyed by the
 * block location's string form.
 */
package me.PM2.AdvancedCrates.listeners;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class CrateOpenListener$1 extends BukkitRunnable {
    /**
     * Filled once by the static initializer before any task runs; the positions are fixed, so
     * run() addresses entries by index.
     */
    private static final String[] lookupStrings;

    final CrateOpenListener listener;
    final Crate crate;
    final Player player;
    final Location loc;
    final Block block;

    CrateOpenListener$1(CrateOpenListener listener, Crate crate, Player player, Location loc, Block block) {
        this.listener = listener;
        this.crate = crate;
        this.player = player;
        this.loc = loc;
        this.block = block;
    }

    @Override
    public void run() {
        String[] flags = CrateHitListener.getFlags();

        // Holograms are looked up per player UUID and location; a null list means there is nothing
        // to hide. Hiding is sent only to this player.
        List<PacketHologram> holograms = this.crate.getHolograms(this.player.getUniqueId(), this.loc);
        if (holograms != null) {
            holograms.forEach((hg) -> {
                this.crate.getHologramHandler().hide(this.player, hg.getId());
            });
        }

        String type = this.crate.getOpeningType();
        // The opening type at index 4 ends the task here, so it gets no animation and no block
        // change.
        if (type.equalsIgnoreCase(lookupStrings[4])) {
            return;
        }

        // The animation runs for every type except those at indices 5, 6, 0, 2 and 7.
        if (!type.equalsIgnoreCase(lookupStrings[5]) && !type.equalsIgnoreCase(lookupStrings[6])
                && !type.equalsIgnoreCase(lookupStrings[0]) && !type.equalsIgnoreCase(lookupStrings[2])
                && !type.equalsIgnoreCase(lookupStrings[7])) {
            // Name tags are refreshed for all players before the animation, not only for the
            // opener.
            NameTagAPI.refreshAllPlayers();
            // Without ItemsAdder loaded, the refresh above still happens but no animation plays.
            if (MonthlyCrate.getItemsAdder() != null) {
                ItemsAdderEntity entity = null;
                Map<String, ItemsAdderEntity> map = this.crate.getItemsAdderEntities();
                // Location.toString() is the map key, so repeated opens of the same block reuse
                // one wrapper.
                String locString = this.block.getLocation().toString();
                if (map.containsKey(locString)) {
                    entity = map.get(locString);
                } else {
                    // Look for the armor stand sitting exactly on the crate block
                    Optional<Entity> optional = this.block.getLocation().getWorld().getNearbyEntities(this.block.getLocation(), 1.0E-11D, 1.0E-11D, 1.0E-11D).stream().filter(entity1 -> entity1 instanceof ArmorStand).findFirst();
                    // Only a found armor stand is wrapped and cached. When none is found nothing
                    // is stored, and the search runs again on the next open.
                    if (optional.isPresent()) {
                        entity = new ItemsAdderEntity(optional.get());
                        this.crate.getItemsAdderEntities().put(this.block.getLocation().toString(), entity);
                    }
                }

                if (entity != null) {
                    entity.playAnimation(this.player);
                }
            }
        }

        // Types 7, 5, 1 and 3 keep the block visible. Type 6, 0 or 2 skips the animation but still
        // reaches the block change, while 5 and 7 skip both.
        if (type.equalsIgnoreCase(lookupStrings[7]) || type.equalsIgnoreCase(lookupStrings[5])
                || type.equalsIgnoreCase(lookupStrings[1]) || type.equalsIgnoreCase(lookupStrings[3])) {
            return;
        }

        // sendBlockChange changes only this player's client view; the block stored on the server
        // is untouched.
        this.player.sendBlockChange(this.block.getLocation(), Material.AIR, (byte) 0);
    }

    // Decodes the table of crate type names
    static {
        String[] decoded = new String[8];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 5;
        int offset = -1;

        outer:
        while (true) {
            // Each chunk is decoded with a key: 95 on the first pass and 68 on the second pass.
            // After a chunk, the char that follows it gives the next chunk's length.
            int key = 95;
            ++offset;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;

            while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        offset += chunkLength;
                        if (offset < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }

                        // Publishing the table and leaving both loops happens only from the second
                        // pass, once its offset runs past the end.
                        lookupStrings = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        offset += chunkLength;
                        if (offset < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }

                        packed = "";
                        packedLength = "".length();
                        chunkLength = 7;
                        offset = -1;
                        break;
                }

                key = 68;
                ++offset;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    private static RuntimeException rethrow(RuntimeException exception) {
        return exception;
    }

    /**
     * Only a one-char array gets this extra XOR with 9; longer arrays pass through unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 9);
        }

        return chars;
    }

    /**
     * Decodes in place by XORing each char with the key and a mask that cycles every seven
     * positions. Because the passed array itself is overwritten, callers must not reuse it.
     */
    private static String decodeString(int key, char[] chars) {
        char[] buffer = chars;
        int length = chars.length;
        int seed = key;
        int index = 0;

        while(length > index) {
            char[] current = buffer;
            int currentSeed = seed;
            int position = index;
            char value = current[position];
            byte mask;
            switch(index % 7) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 6;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 39;
                    break;
                default:
                    mask = 9;
            }

            current[position] = (char)(value ^ mask ^ currentSeed);
            ++index;
            buffer = current;
            seed = currentSeed;
        }

        // Interning makes equal results share one String instance.
        return (new String(buffer)).intern();
    }
}
