/*
 * Builds the 27-slot base menu for editing one crate. A lime dye in slot 0 returns to the parent
 * menu, and a chest in slot 8 opens an ItemEditor on the crate's item with this menu as its
 * parent. The menu takes no text input, so onInput always returns false. Its labels come from a
 * seven-entry strings table that is decoded once when the class loads, by the same chunked XOR
 * scheme as the colour menu but with its own keys and masks.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;

import org.bukkit.entity.Player;

/**
 * 这是编辑箱子的基础菜单。
 *
 */
public class CratesEssentials extends Menu {

    /**
     * Holds exactly seven entries from the static initializer, so indexes 0 to 6 are the only
     * valid ones.
     */
    private static final String[] strings;
    /**
     * The crate being edited; only its crate item is passed on, to the item editor.
     */
    Crate targetCrate;
    public CratesEssentials(MonthlyCrate plugin, Player player, Menu parent, Crate targetCrate) {
        super(plugin, player, parent, strings[6]);
        this.targetCrate = targetCrate;
    }

    @Override
    public void render() {
        InventoryBuilder inv = createInventory(27);
        ItemBuilder builder = new ItemBuilder(XMaterial.LIME_DYE)
                .setName(strings[2])
                .setLore(new String[]{strings[3]})
                .addLore(strings[4]);
        // Slot 0 must stay in step with the case in onSlotClick that returns to the parent.
        inv.setItemFromBuilder(0, builder);

        ItemBuilder item = new ItemBuilder(XMaterial.CHEST)
                .setName(strings[0])
                .addLore("")
                .addWrappedLore(strings[1], 30, strings[5]);

        inv.setItemFromBuilder(8, item);

        getInventory().open();
        register();
    }

    @Override
    public void onSlotClick(int slot) {
        switch (slot) {
            case 0:
                returnToParent();
                break;
            case 8:
                // This menu is passed as the parent so the editor can return here, and open is
                // called on the editor right away.
                new ItemEditor(this.plugin, this.getPlayer(), this, this.targetCrate.getCrateItem()).open();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInput(String type, String input) {
        // Nothing in this menu asks for input, so any text that arrives is refused.
        return false;
    }

    //解码字符串表：先用密钥 100 解码第一段数据，再用密钥 60 解码第二段数据
    static {
        // Same layout as the colour menu: a length char starts each chunk after the first, and the
        // two passes use keys 100 and 60 in turn.
        String[] decoded = new String[7];
        int i = 0;
        String string = "";
        int len = string.length();
        char c = '\u0018';
        int i1 = -1;
        while (true) {
            i1++;
            String chunk = string.substring(i1, i1 + c);
            decoded[i++] = decrypt(100, toChars(chunk));
            if ((i1 += c) < len) {
                c = string.charAt(i1);
            } else {
                break;
            }
        }
        string = "";
        len = string.length();
        c = '$';
        i1 = -1;
        while (true) {
            i1++;
            String chunk = string.substring(i1, i1 + c);
            // The second pass continues writing at i, so its entries sit after those of the first
            // pass.
            decoded[i++] = decrypt(60, toChars(chunk));
            if ((i1 += c) < len) {
                c = string.charAt(i1);
            } else {
                break;
            }
        }
        strings = decoded;
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        // Only one-character chunks get the extra XOR with 0x29 before decryption.
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x29);
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        int len = chars.length;
        // The mask cycles through seven values by position, and each char is XORed with the key
        // combined with that mask.
        for (int i = 0; i < len; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 52;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
