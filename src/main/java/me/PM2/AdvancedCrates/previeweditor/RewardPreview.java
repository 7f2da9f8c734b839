/*
 * Builds a read-only inventory that previews every reward of a crate: regular rewards first, then
 * bonus rewards, each shown as its display item with a resolved name, lore whose chance
 * placeholders are filled in, and an NBT mark. The constructor does all the work: it registers the
 * menu in the player's data, fills slots in order, opens the inventory and registers the menu. The
 * click and input handlers do nothing. A static initializer fills the shared string table that
 * supplies the fallback name, placeholders and mark key/value.
 */
package me.PM2.AdvancedCrates.previeweditor;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardPreview extends Menu{

    Crate crate;
    /**
     * Next free slot, advanced only when an item is placed, so items past crate.getSlots() are
     * skipped.
     */
    int index = 0;
    private static final String[] decodedStrings;

    public RewardPreview(Player player, Menu menuToReturn, String menuName, Crate crate) {
        super(MonthlyCrate.getInstance(), player, menuToReturn, menuName);
        PlayerData playerData = PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId());
        int previewLimitInv = RewardPreviewDroppedItem.getPreviewLimit();

        // Set before building so the player's data points at this menu once it opens.
        playerData.setMenu(this);
        InventoryBuilder menu = this.createInventory(crate.getSlots());
        this.crate = crate;
        // Regular rewards come first, so bonus rewards take the later slots; with 5 regular and 3
        // bonus rewards, bonus items land in slots 5 to 7.
        List<Reward> rewards = new ArrayList<>();
        rewards.addAll(crate.getRewards());
        rewards.addAll(crate.getBonusRewards());
        for (Reward reward : rewards) {
            // Cloned so the name and lore edits below change only this copy.
            ItemStack item = reward.getDisplayItem().build().clone();
            ItemMeta itemmeta = item.getItemMeta();

            // a non-zero preview limit stops building the preview
            if (previewLimitInv != 0) {
                return;
            }
            // Name falls back from the reward's own name to the display item's name, then to a
            // fixed string.
            String displayName = reward.getDisplayName();
            if (displayName == null) {
                displayName = reward.getDisplayItem().getName();
            }
            if (displayName == null) {
                displayName = decodedStrings[0];
            }
            itemmeta.setDisplayName(Common.color(displayName));
            List<String> lore = itemmeta.getLore() != null ? itemmeta.getLore() : new ArrayList<>();

            // When the reward has commands, their colored text replaces the item's lore entirely
            // rather than being appended.
            if (!reward.getCommands().isEmpty()) {
                lore = Common.colorizeAll(reward.getCommands());
            }
            List<String> finalLore = new ArrayList<>();
            lore.forEach(entry -> {
                // One placeholder becomes the crate-computed chance, the other the reward's raw
                // chance.
                finalLore.add(entry.replace(decodedStrings[3], Double.toString(crate.calculateChance(reward))).replace(decodedStrings[1],
                        Double.toString(reward.getChance())));
            });
            itemmeta.setLore(finalLore);
            item.setItemMeta(itemmeta);
            // Tags the item with the key that markKey() returns.
            NBTItem nbt = new NBTItem(item);
            nbt.setString(decodedStrings[2], decodedStrings[4]);
            if (index < crate.getSlots()) {
                menu.setItem(index, nbt.getItem());
                index++;
            }
        }
        // Opened before register() is called.
        menu.open();
        register();
    }

    /**
     * Preview items cannot be acted on: rendering and clicks are no-ops.
     */
    @Override
    public void render() {
    }

    @Override
    public void onSlotClick(int slot) {
    }

    @Override
    public void click(int slot) {
    }

    @Override
    public boolean onInput(String input, String entryResponse) {
        // Typed input is never consumed.
        return false;
    }

    // the key of the mark the preview puts on its items
    public static String markKey() {
        return decodedStrings[2];
    }

    static {
        final String[] strings = new String[5];
        int n = 0;
        String highIntegers = "";
        int length = highIntegers.length();
        char char1 = 33;
        int integer1 = -1;
        int key = 2;
        boolean lastPart = false;
        // Each pass decodes one chunk whose length is the character right after the previous
        // chunk, then moves on to the second part or stops.
        while (true) {
            ++integer1;
            String string = highIntegers.substring(integer1, integer1 + char1);
            strings[n++] = decode(key, toXorChars(string));
            integer1 += char1;
            if (integer1 < length) {
                char1 = highIntegers.charAt(integer1);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second part is decoded with another key
            lastPart = true;
            key = 7;
            highIntegers = "";
            length = highIntegers.length();
            char1 = 12;
            integer1 = -1;
        }
        decodedStrings = strings;
    }

    private static char[] toXorChars(final String str) {
        final char[] c = str.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x43;
        }
        return c;
    }
    
    /**
     * XORs each char with n XOR one of seven constants picked by i % 7; with n = 2, index 0 uses
     * 2^39 = 37 and index 8 uses 2^62 = 60.
     */
    private static String decode(int n, final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final char c = array[i];
            array[i] = (char)(c ^ (n ^ (i % 7 == 0 ? 39 : (i % 7 == 1 ? 62 : (i % 7 == 2 ? 2 : (i % 7 == 3 ? 85 : (i % 7 == 4 ? 104 : (i % 7 == 5 ? 35 : 67))))))));
        }
        // Interned so equal results share one String instance.
        return new String(array).intern();
    }
    
}
