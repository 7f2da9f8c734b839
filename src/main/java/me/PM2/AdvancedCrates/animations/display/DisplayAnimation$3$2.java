/*
 * Delayed task that winds the reveal down for one player and hands control back to the crate. If
 * the crate lists this location under the player, the location is recorded as opened. It then
 * restores each viewer's view and puts the crate block back as the player sees it, through the
 * head restorer, an ItemsAdder entity or a plain block change. Next it lowers the global
 * running-animation count, frees the location in the crate tracker under two block modes, lowers
 * the player's open count, clears the opening flag in PlayerData and calls finishOpening last.
 */
package me.PM2.AdvancedCrates.animations.display;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$2 extends BukkitRunnable
{
    final DisplayAnimation$3 parent;
    /**
     * Four strings filled by the static block: index 0 is a material name for older servers,
     * indexes 1 and 2 are block modes compared with getBlockMode, and index 3 is a log message.
     */
    private static final String[] lookupNames;

    static {
        // The array size must equal the total number of chunks across both packed blocks, because
        // values is filled in order and an extra chunk would overrun it.
        final String[] values = new String[4];
        int count = 0;
        // the first part of each block has a known length, the following parts are length-prefixed
        String packed = "";
        int chunkLength = 10;
        // Position starts at -1 because each pass first steps over one character. On the first
        // pass there is nothing to skip; later passes skip the length character read at the end of
        // the previous pass. With a length of 10, characters 0 to 9 are read, the character at 10
        // gives the next length, and the next pass starts at 11.
        int position = -1;
        while (true) {
            position++;
            values[count++] = decrypt(127, decodeChars(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packed.length()) {
                break;
            }
            // The character's numeric value is the next chunk's length, so a character with value
            // 5 makes the next pass read five characters.
            chunkLength = packed.charAt(position);
        }
        packed = "";
        // The second block uses the same scheme with its own first length and key 16, appending
        // after the first block's entries.
        chunkLength = 3;
        position = -1;
        while (true) {
            position++;
            values[count++] = decrypt(16, decodeChars(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        lookupNames = values;
    }
    
    DisplayAnimation$3$2(final DisplayAnimation$3 o) {
        this.parent = o;
    }
    
    @Override
    public void run() {
        // The location is marked as opened only when the crate already lists it among this
        // player's locations; otherwise opened locations are left untouched.
        if (this.parent.animation.crate.getPlayerLocations().containsKey(this.parent.animation.player.getUniqueId())
                && this.parent.animation.crate.getPlayerLocations().get(this.parent.animation.player.getUniqueId()).contains(this.parent.animation.location)) {
            final HashMap openedLocations = this.parent.animation.crate.getOpenedLocations();
            final UUID uuid = this.parent.animation.player.getUniqueId();
            // An existing set is extended in place; a player with no entry gets a new HashSet
            // seeded with this one location, so a repeated location is stored once.
            if (openedLocations.containsKey(uuid)) {
                this.parent.animation.crate.getOpenedLocations().get(this.parent.animation.player.getUniqueId()).add(this.parent.animation.location);
            }
            else {
                this.parent.animation.crate.getOpenedLocations().put(this.parent.animation.player.getUniqueId(),
                        new HashSet<>(Arrays.asList(new Location[]{this.parent.animation.location})));
            }
        }
        // Every viewer's view is restored before the crate block itself is restored below.
        this.parent.animation.viewers.forEach(player -> this.parent.animation.restoreView(player));

        // restore the crate block for the player
        final Material type;
        final Material headMaterial;
        // On 1.9 and later the head material comes from XMaterial; older servers resolve it by
        // name through Material.valueOf.
        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
            type = this.parent.animation.location.getBlock().getType();
            headMaterial = XMaterial.PLAYER_HEAD.parseMaterial();
        }
        else {
            type = this.parent.animation.location.getBlock().getType();
            headMaterial = Material.valueOf(DisplayAnimation$3$2.lookupNames[0]);
        }
        // Head blocks go to headRestorer. Otherwise an ItemsAdder entity is shown again if one is
        // stored, and only failing that are the real block type and data resent to this one
        // player.
        if (type == headMaterial) {
            this.parent.animation.headRestorer.update(this.parent.animation.player, this.parent.animation.location);
        }
        else {
            final Map entities = this.parent.animation.crate.getItemsAdderEntities();
            // The key is the block-aligned location's toString, so it must match the form used
            // when the entity was put into that map.
            final String key = this.parent.animation.location.getBlock().getLocation().toString();
            if (entities.containsKey(key)) {
                this.parent.animation.crate.getItemsAdderEntities()
                        .get(this.parent.animation.location.getBlock().getLocation().toString()).show(this.parent.animation.player);
            }
            else {
                this.parent.animation.player.sendBlockChange(this.parent.animation.location, this.parent.animation.location.getBlock().getType(), this.parent.animation.location.getBlock().getData());
            }
        }

        // Lowers the plugin-wide count of running animations by one for this finished animation.
        MonthlyCrate.runningAnimations--;
        // The tracker releases the location only when the block mode is non-empty and matches
        // either stored mode name, ignoring case.
        if (!this.parent.animation.crate.getBlockMode().isEmpty()
                && (this.parent.animation.crate.getBlockMode().equalsIgnoreCase(DisplayAnimation$3$2.lookupNames[2])
                || this.parent.animation.crate.getBlockMode().equalsIgnoreCase(DisplayAnimation$3$2.lookupNames[1]))) {
            this.parent.animation.crate.getTracker().release(this.parent.animation.location);
        }
        // A stored count of 3 becomes 2; a stored 0 is left as is, and a player with no entry does
        // not get one.
        if (MonthlyCrate.openCounts.containsKey(this.parent.animation.player.getUniqueId())) {
            final int remaining = MonthlyCrate.openCounts.get(this.parent.animation.player.getUniqueId());
            if (remaining != 0) {
                MonthlyCrate.openCounts.put(this.parent.animation.player.getUniqueId(),
                        MonthlyCrate.openCounts.get(this.parent.animation.player.getUniqueId()).intValue() - 1);
            }
        }
        // PlayerData is fetched or created, so the opening flag for this location is cleared even
        // for a player with no saved data. Crate state is reset only when reroll is disabled.
        final PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getInstance(), this.parent.animation.player.getUniqueId());
        data.setOpeningAt(false, this.parent.animation.location);
        if (!this.parent.animation.crate.isRerollEnabled()) {
            data.resetCrate();
        }
        // With no integration present a message is logged, but finishOpening still runs.
        if (MonthlyCrate.getIntegration() == null) {
            DisplayAnimation.logMessage(DisplayAnimation$3$2.lookupNames[3]);
        }
        // finishOpening comes after all of the cleanup above.
        this.parent.animation.crate.finishOpening(this.parent.animation.player, this.parent.animation.location);
    }
    
    /**
     * Returns the characters as a mutable array; only a one-character input gets this class's
     * extra mask.
     */
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        // single characters carry an extra mask
        if (chars.length < 2) {
            chars[0] ^= 0x4c;
        }
        return chars;
    }
    
    // position-dependent XOR with the given key
    private static String decrypt(final int key, final char[] chars) {
        // Index 8 uses the same mask as index 1 (8 % 7 = 1); each character is XORed with key ^
        // mask and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 72;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
