/*
 * Builds a three-row settings menu for one crate, reacts to clicks on its slots and handles typed
 * keywords that add or remove crate entries. Every title, item label and keyword comes from the
 * static messages table, which the static block fills once at class load through toChars and
 * decode. Slot 0 returns to the parent menu, slots 2 and 3 open ListEditor sub-menus on the
 * crate's messages and commands, and slots 4 and 5 flip the display and preview flags and then
 * call refresh.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CratesActions extends Menu {
    /**
     * The crate this menu reads and changes, and whose lists it passes to ListEditor.
     */
    Crate targetCrate;

    private static final String[] messages;

    // Unpacks the length-prefixed, XOR-encoded string table.
    static {
        // Holds 32 entries, and count rises once per decoded segment across both loops, so the two
        // blocks together must not yield more than 32 segments.
        String[] table = new String[32];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Each segment length is stored as a char whose code point is the length; after each
        // segment, the char at the new index gives the next length.
        char partLength = 'D';
        // Starting at -1 lets the increment at the loop top skip the length char, so the first
        // segment is read from position 0.
        int index = -1;
        while (true) {
            index++;
            table[count++] = decode(39, toChars(packed.substring(index, index + partLength)));
            if ((index += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(index);
        }
        // The second block reuses the same loop with key 55, and its entries follow the first
        // block's entries in the table.
        packed = "";
        packedLength = packed.length();
        partLength = '%';
        index = -1;
        while (true) {
            index++;
            table[count++] = decode(55, toChars(packed.substring(index, index + partLength)));
            if ((index += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(index);
        }
        messages = table;
    }

    public CratesActions(MonthlyCrate plugin, Player player, Menu menu, Crate targetCrate) {
        // Table entry 28 is passed to Menu as this menu's title.
        super(plugin, player, menu, messages[28]);
        this.targetCrate = targetCrate;
    }

    @Override
    public void render() {
        final InventoryBuilder inventory = this.createInventory(27);
        // The skull profile is applied to the built stack before slot 0 receives it.
        final ItemStack head = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(messages[11]).setLore(new String[] { messages[27] }).addLore("").addLore(messages[30]).build();
        new SkullProfile(messages[23]).applyToItem(head);
        inventory.setItem(0, head);
        // Slots 2 to 5 share one layout: a name, a header line, a blank separator, then a
        // description wrapped at width 30.
        inventory.setItemFromBuilder(2, new ItemBuilder(XMaterial.BOOK).setName(messages[2]).setLore(new String[] { messages[15] }).addLore("")
                .addWrappedLore(messages[26], 30, messages[8]));
        inventory.setItemFromBuilder(3, new ItemBuilder(XMaterial.COMMAND_BLOCK).setName(messages[13]).setLore(new String[] { messages[15] }).addLore("")
                .addWrappedLore(messages[26], 30, messages[22]));
        // The current flag is appended as text, so the lore reads the header followed by true or
        // false.
        inventory.setItemFromBuilder(4, new ItemBuilder(XMaterial.ITEM_FRAME).setName(messages[21]).setLore(new String[] { messages[15] }).addLore(messages[5] + targetCrate.isDisplayEnabled()).addLore("")
                .addWrappedLore(messages[26], 30, messages[19]));
        inventory.setItemFromBuilder(5, new ItemBuilder(XMaterial.ITEM_FRAME).setName(messages[16]).setLore(new String[] { messages[15] }).addLore(messages[5] + targetCrate.isPreviewEnabled()).addLore("")
                .addWrappedLore(messages[26], 30, messages[9]));
        this.getInventory().open();
        this.register();
    }

    @Override
    public void onSlotClick(int i) {
        // Case numbers match the slots filled in render, and clicks on other slots do nothing.
        switch (i) {
            case 0:
                this.returnToParent();
                break;
            case 2:
                new ListEditor(this.plugin, this.getPlayer(), this, messages[31], messages[1], targetCrate.getMessages(), XMaterial.OAK_SIGN, 1).refresh();
                break;
            case 3:
                new ListEditor(this.plugin, this.getPlayer(), this, messages[29], messages[14], targetCrate.getCommands(), XMaterial.OAK_SIGN, 1).refresh();
                break;
            case 4:
                // Refresh follows the toggle so the item frame's lore shows the new value.
                targetCrate.setDisplayEnabled(!targetCrate.isDisplayEnabled());
                this.refresh();
                break;
            case 5:
                targetCrate.setPreviewEnabled(!targetCrate.isPreviewEnabled());
                this.refresh();
                break;
        }
    }

    @Override
    public boolean onInput(final String input, final String arg) {
        // Keywords are compared case-insensitively; after this add branch, control falls through
        // to the later checks and returns false unless one of those also matches.
        if (input.equalsIgnoreCase(messages[4])) {
            targetCrate.getEntries().add(arg.replace("", ""));
            Common.tell(this.player, messages[7] + arg + messages[6]);
        } else if (input.equalsIgnoreCase(messages[3])) {
            // Only the first case-insensitive match is removed, and the method returns true right
            // after removing it.
            for (final String s : targetCrate.getEntries()) {
                if (s.equalsIgnoreCase(arg)) {
                    targetCrate.getEntries().remove(s);
                    Common.tell(this.player, messages[20] + arg + messages[17]);
                    return true;
                }
            }
            // Reached only when no entry matched; the player is told and false is returned.
            Common.tell(this.player, messages[25] + arg + messages[10]);
            return false;
        }
        // Works like the first keyword pair, but the add here returns false directly and the
        // messages use different closing text.
        if (input.equalsIgnoreCase(messages[24])) {
            targetCrate.getEntries().add(arg.replace("", ""));
            Common.tell(this.player, messages[7] + arg + messages[12]);
            return false;
        } else if (input.equalsIgnoreCase(messages[18])) {
            for (final String s : targetCrate.getEntries()) {
                if (s.equalsIgnoreCase(arg)) {
                    targetCrate.getEntries().remove(s);
                    Common.tell(this.player, messages[20] + arg + messages[0]);
                    return true;
                }
            }
            Common.tell(this.player, messages[25] + arg + messages[10]);
            return false;
        }
        return false;
    }

    /**
     * A one-char string has its char XORed with 62 before decode, and longer strings pass through
     * unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 62;
        }
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, where mask cycles through seven values by i % 7; for
     * example, with key 39 at i = 0 the char is XORed with 39 ^ 102 = 65.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask = i % 7 == 0 ? 102 : (i % 7 == 1 ? 48 : (i % 7 == 2 ? 52 : (i % 7 == 3 ? 13 : (i % 7 == 4 ? 80 : (i % 7 == 5 ? 112 : 62)))));
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
