/*
 * Builds a 27-slot chest menu for editing the plugin's message texts and three list settings.
 * render places one paper item per editable message, one book per list entry and a head in slot 0
 * that goes back to the parent menu. A click on a paper opens an InputMenu with a prompt label and
 * the current text. onInput maps that label back to its message key and stores the reply. All
 * labels, keys and lore lines come from the static string table that the static initializer fills
 * when the class is loaded.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("unchecked")
public class MessagesFileMenu extends Menu {

    /**
     * The string table is filled by the static initializer during class initialization, so the
     * entry at index 21 is available here even though the field is declared further down.
     */
    public MessagesFileMenu(MonthlyCrate plugin, Player holder, Menu parent) {
        super(plugin, holder, parent, strings[21]);
    }

    /**
     * Holds 71 entries, filled in order by the static initializer and assigned only after both
     * encoded blocks have been fully read.
     */
    private final static String[] strings;

    // Decodes the string table: two encoded blocks, each made of length-prefixed parts
    static {
        // The loop walks a block of parts, each part preceded by one char that gives its length.
        // The first part's length comes from the initial value of partLength instead, because
        // position starts at -1 and only skips a length char after being incremented.
        String[] strs = new String[71];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\'';
        int position = -1;
        outer: while (true) {
            // The first block is decoded with key 96 and stage -1, so every part takes the default
            // branch and continue outer returns here for the next part.
            int key = 96;
            position++;
            String part = encoded.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                String decoded = decode(key, prepareChars(part));
                switch (stage) {
                    case 0:
                        strs[index++] = decoded;
                        // The length char sits right after the part just read. The next pass's
                        // position++ steps over it before taking the substring.
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            break;
                        }
                        // The table is published only when the second block runs out, so a partly
                        // filled array is never assigned to strings.
                        strings = strs;
                        break outer;
                    default:
                        strs[index++] = decoded;
                        if ((position += partLength) < encodedLength) {
                            partLength = encoded.charAt(position);
                            continue outer;
                        }
                        // The first block is exhausted, so this resets the cursor and the first
                        // part length for the second block. Falling out of the switch then moves
                        // to key 53 and stage 0 for all later parts.
                        encoded = "";
                        encodedLength = "".length();
                        partLength = '\r';
                        position = -1;
                        break;
                }
                key = 53;
                position++;
                part = encoded.substring(position, position + partLength);
                stage = 0;
            }
        }
    }


    @Override
    public void render() {
        // Slot layout: head at 0, message papers at 2-7, 11-16 and 20, list books at 21-23. Empty
        // slots are ignored by onSlotClick.
        InventoryBuilder menu = createInventory(27);

        // The head's skin is applied to the built stack afterwards, which is why it is set with
        // setItem rather than setItemFromBuilder.
        ItemStack head = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(strings[61]).setLore(new String[]{strings[58]}).addLore("").addLore(strings[42]).build();
        new SkullProfile(strings[10]).applyToItem(head);
        menu.setItem(0, head);
        // Each paper's lore is the prefix at index 24 plus the message's current value, wrapped at
        // 50 characters. A blank line and a wrapped description follow. The cast assumes every
        // message value is a String; any other type throws ClassCastException when the menu
        // renders.
        menu.setItemFromBuilder(2, new ItemBuilder(XMaterial.PAPER).setName(strings[65]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[20])).addLore("").addWrappedText(strings[33], 50, strings[54]));
        menu.setItemFromBuilder(3, new ItemBuilder(XMaterial.PAPER).setName(strings[7]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[62])).addLore("").addWrappedText(strings[33], 50, strings[52]));
        menu.setItemFromBuilder(4, new ItemBuilder(XMaterial.PAPER).setName(strings[56]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[36])).addLore("").addWrappedText(strings[33], 50, strings[28]));
        menu.setItemFromBuilder(5, new ItemBuilder(XMaterial.PAPER).setName(strings[45]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[51])).addLore("").addWrappedText(strings[33], 50, strings[28]));
        menu.setItemFromBuilder(6, new ItemBuilder(XMaterial.PAPER).setName(strings[47]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[16])).addLore("").addWrappedText(strings[33], 50, strings[3]));
        menu.setItemFromBuilder(7, new ItemBuilder(XMaterial.PAPER).setName(strings[46]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[67])).addLore("").addWrappedText(strings[33], 50, strings[57]));
        menu.setItemFromBuilder(11, new ItemBuilder(XMaterial.PAPER).setName(strings[29]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[5])).addLore("").addWrappedText(strings[33], 50, strings[50]));
        menu.setItemFromBuilder(12, new ItemBuilder(XMaterial.PAPER).setName(strings[44]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[12])).addLore("").addWrappedText(strings[33], 50, strings[1]));
        menu.setItemFromBuilder(13, new ItemBuilder(XMaterial.PAPER).setName(strings[59]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[6])).addLore("").addWrappedText(strings[33], 50, strings[35]));
        menu.setItemFromBuilder(14, new ItemBuilder(XMaterial.PAPER).setName(strings[11]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[13])).addLore("").addWrappedText(strings[33], 50, strings[9]));
        menu.setItemFromBuilder(15, new ItemBuilder(XMaterial.PAPER).setName(strings[60]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[31])).addLore("").addWrappedText(strings[33], 50, strings[41]));
        menu.setItemFromBuilder(16, new ItemBuilder(XMaterial.PAPER).setName(strings[39]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[69])).addLore("").addWrappedText(strings[33], 50, strings[4]));
        menu.setItemFromBuilder(20, new ItemBuilder(XMaterial.PAPER).setName(strings[17]).addWrappedLore(strings[33], 50, true, strings[24] + (String) plugin.getMessages().get(strings[55])).addLore("").addWrappedText(strings[33], 50, strings[26]));
        // Book lore shows the raw list-setting value joined to the prefix, with no cast, so any
        // object type is rendered through string concatenation.
        menu.setItemFromBuilder(21, (new ItemBuilder(XMaterial.BOOK)).setName(strings[53]).addWrappedLore(strings[33], 50, true, strings[24] + plugin.getListSettings().get(strings[15])).addLore("").addWrappedText(strings[33], 50, strings[38]));
        // This book and the next wrap the current value at 70 characters, while their descriptions
        // still wrap at 50.
        menu.setItemFromBuilder(22, (new ItemBuilder(XMaterial.BOOK)).setName(strings[70]).addWrappedLore(strings[33], 70, true, strings[24] + plugin.getListSettings().get(strings[68])).addLore("").addWrappedText(strings[33], 50, strings[30]));
        menu.setItemFromBuilder(23, (new ItemBuilder(XMaterial.BOOK)).setName(strings[25]).addWrappedLore(strings[33], 70, true, strings[24] + plugin.getListSettings().get(strings[48])).addLore("").addWrappedText(strings[33], 50, strings[37]));
        getInventory().open();

        register();
    }

    @Override
    public void onSlotClick(final int slot) {
        // Each paper slot pairs a prompt label with a message key. onInput matches the same labels
        // to choose the key it writes, so changing a label or key here requires the same change in
        // onInput.
        switch (slot) {
            case 2:
                // The current message text is passed in so the editor starts from the existing
                // value. This menu is passed as the last argument.
                new InputMenu(plugin, getPlayer(), strings[64], (String) plugin.getMessages().get(strings[20]), String.class, this);
                break;
            case 3:
                new InputMenu(plugin, getPlayer(), strings[18], (String) plugin.getMessages().get(strings[62]), String.class, this);
                break;
            case 4:
                new InputMenu(plugin, getPlayer(), strings[14], (String) plugin.getMessages().get(strings[36]), String.class, this);
                break;
            case 5:
                new InputMenu(plugin, getPlayer(), strings[0], (String) plugin.getMessages().get(strings[51]), String.class, this);
                break;
            case 6:
                new InputMenu(plugin, getPlayer(), strings[49], (String) plugin.getMessages().get(strings[16]), String.class, this);
                break;
            case 7:
                new InputMenu(plugin, getPlayer(), strings[22], (String) plugin.getMessages().get(strings[67]), String.class, this);
                break;
            case 11:
                new InputMenu(plugin, getPlayer(), strings[40], (String) plugin.getMessages().get(strings[5]), String.class, this);
                break;
            case 12:
                new InputMenu(plugin, getPlayer(), strings[12], (String) plugin.getMessages().get(strings[12]), String.class, this);
                break;
            case 13:
                new InputMenu(plugin, getPlayer(), strings[66], (String) plugin.getMessages().get(strings[6]), String.class, this);
                break;
            case 14:
                new InputMenu(plugin, getPlayer(), strings[27], (String) plugin.getMessages().get(strings[13]), String.class, this);
                break;
            case 15:
                new InputMenu(plugin, getPlayer(), strings[8], (String) plugin.getMessages().get(strings[31]), String.class, this);
                break;
            case 16:
                new InputMenu(plugin, getPlayer(), strings[32], (String) plugin.getMessages().get(strings[69]), String.class, this);
                break;
            case 20:
                new InputMenu(plugin, getPlayer(), strings[2], (String) plugin.getMessages().get(strings[55]), String.class, this);
                break;
            case 21:
                // The three book slots open a ListEditor on the shared list-settings map, each
                // with its own title entry and setting key. The editor is opened immediately,
                // unlike InputMenu, which is only constructed here.
                new ListEditor(plugin, getPlayer(), this, strings[19], strings[15], plugin.getListSettings(), XMaterial.OAK_SIGN, 1).open();
                break;
            case 22:
                new ListEditor(plugin, getPlayer(), this, strings[23], strings[68], plugin.getListSettings(), XMaterial.OAK_SIGN, 1).open();
                break;
            case 23:
                new ListEditor(plugin, getPlayer(), this, strings[34], strings[48], plugin.getListSettings(), XMaterial.OAK_SIGN, 1).open();
                break;
            case 0:
                // Slot 0 holds the head item and leads back to the menu this one was opened from.
                returnToParent();
                break;

        }
    }

    @Override
    public boolean onInput(final String value, final String value2) {
        if (value.equalsIgnoreCase(strings[64])) {
            plugin.getMessages().put(strings[20], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[18])) {
            plugin.getMessages().put(strings[62], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[14])) {
            plugin.getMessages().put(strings[36], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[0])) {
            plugin.getMessages().put(strings[51], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[49])) {
            plugin.getMessages().put(strings[16], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[22])) {
            plugin.getMessages().put(strings[67], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[40])) {
            plugin.getMessages().put(strings[5], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[12])) {
            plugin.getMessages().put(strings[12], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[66])) {
            plugin.getMessages().put(strings[6], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[27])) {
            plugin.getMessages().put(strings[13], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[8])) {
            plugin.getMessages().put(strings[31], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[32])) {
            plugin.getMessages().put(strings[69], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        if (value.equalsIgnoreCase(strings[2])) {
            plugin.getMessages().put(strings[55], value2);
            Common.tell(getPlayer(), strings[63] + value + strings[43] + value2);
            return true;
        }
        return false;
    }

    private static char[] prepareChars(final String text) {
        final char[] chars = text.toCharArray();
        // A part of length 1 has its single char XORed with 79 before decode applies its own mask.
        // Longer parts pass through unchanged, and the returned array is the one decode modifies
        // in place.
        return chars.length < 2 ? new char[] { (char) (chars[0] ^ 79) } : chars;
    }
    private static String decode(final int key, final char[] chars) {
        final int len = chars.length;
        for (int i = 0; i < len; ++ i) {
            // The mask cycles every 7 positions through 6, 60, 110, 113, 23, 27, 79, combined with
            // the key. For key 96 at i = 8, i % 7 is 1, so the char is XORed with 96 ^ 60 = 92.
            // Because XOR is its own inverse, applying the same key and position twice restores
            // the char.
            chars[i] ^= key ^ (i % 7 == 0 ? 6 : i % 7 == 1 ? 60 : i % 7 == 2 ? 110 : i % 7 == 3 ? 113 : i % 7 == 4 ? 23 : i % 7 == 5 ? 27 : 79);
        }
        // Interning makes equal decoded strings share one instance in the JVM string pool.
        return new String(chars).intern();
    }
}
