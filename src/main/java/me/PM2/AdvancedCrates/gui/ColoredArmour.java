/*
 * Builds a 27-slot menu for changing an editable item's armour colour. Slot 0 holds a head that
 * returns to the parent menu, and three dyes in slots 11, 13 and 15 show the current red, green
 * and blue values. Clicking a dye creates an InputMenu with this menu as the receiver, and the
 * typed text comes back through onInput. That method parses the text as an integer, writes it into
 * the matching channel of the item's RGBColor and sets the colour back on the item. All labels and
 * messages come from the strings table, which is filled once when the class loads, and the type
 * keys passed to InputMenu are the same entries onInput compares against.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.EditableItem;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.RGBColor;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

//自定义盔甲颜色界面，当用户编辑盔甲时，打开新菜单
public class ColoredArmour extends Menu {

    /**
     * Filled only by the static initializer with 20 entries, so every index used in this class
     * must stay below 20.
     */
    private static final String[] strings;
    /**
     * The item whose colour is shown in the lore and changed by onInput; it is the caller's
     * object, not a copy made here.
     */
    EditableItem item;
    public ColoredArmour(MonthlyCrate plugin, Player player, Menu parent, EditableItem item) {
        super(plugin, player, parent, strings[3]);

        this.item = item;
    }

    @Override
    public void render() {
    	//首先为菜单分配 库存 数，27 格是一个单箱子
        InventoryBuilder inv = createInventory(27);

        //Customize this inventory with your items
        ItemStack head = new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setName(strings[16])
                .setLore(new String[]{strings[19]})
                .addLore("")
                .addLore(strings[0])
                .build();
        // The profile is applied after build, so it changes the finished head stack before it is
        // placed in slot 0.
        new SkullProfile(strings[11]).applyToItem(head);
        inv.setItem(0, head);

        ItemBuilder red = new ItemBuilder(XMaterial.RED_DYE);
        red.setName(strings[8]);
        red.addLore("");
        red.addLore(strings[5]);
        // The channel value is read when render runs, so the lore only shows a new value once the
        // menu is rendered again.
        red.addLore(strings[7] + item.getColor().getRed());

        ItemBuilder green = new ItemBuilder(XMaterial.LIME_DYE);
        green.setName(strings[6]);
        green.addLore("");
        green.addLore(strings[5]);
        green.addLore(strings[7] + item.getColor().getGreen());

        ItemBuilder blue = new ItemBuilder(XMaterial.LIGHT_BLUE_DYE);
        blue.setName(strings[18]);
        blue.addLore("");
        blue.addLore(strings[5]);
        blue.addLore(strings[7] + item.getColor().getBlue());

        // These slot numbers must match the cases in onSlotClick, or a click would reach no
        // handler.
        inv.setItemFromBuilder(11, red);
        inv.setItemFromBuilder(13, green);
        inv.setItemFromBuilder(15, blue);

        //Open the inventory
        inv.open();
        //Register the menu, so it's effect could apply
        register();
    }

    @Override
    public void onSlotClick(int slot) {
        // Any slot other than 0, 11, 13 or 15 matches no case and does nothing.
        switch (slot) {
            case 0:
                returnToParent();
                break;
            case 11: //red
                // The second argument is the type key that onInput later matches with
                // equalsIgnoreCase, and the current red value is turned into text as the default
                // input.
                new InputMenu(plugin, getPlayer(), strings[15], item.getColor().getRed() + "", strings[13], Float.class, this);
                break;
            case 13: //green
                new InputMenu(plugin, getPlayer(), strings[2], item.getColor().getGreen() + "", strings[17], Float.class, this);
                break;
            case 15: //blue
                new InputMenu(plugin, getPlayer(), strings[9], item.getColor().getBlue() + "", strings[4], Float.class, this);
                break;
        }
    }

    @Override
    public boolean onInput(String type, String input) {
    	//尝试将输入转换为整数
        int temp;
        try {
            // Text such as "128" parses, but "12.5" or "abc" throws, so the player is told the
            // input was rejected and false is returned; no range check is made here, so a value
            // such as 300 reaches the setter unchanged.
            temp = Integer.parseInt(input);
        } catch (Exception e) {
            Common.tell(getPlayer(), strings[10] + input + strings[12]);
            return false;
        }
        // The colour is changed and then passed back through setColor, so the item receives the
        // update even if getColor hands out a separate object.
        RGBColor color = item.getColor();
        if (type.equalsIgnoreCase(strings[15])) {
            color.setRed(temp);
        } else if (type.equalsIgnoreCase(strings[2])) {
            color.setGreen(temp);
        } else if (type.equalsIgnoreCase(strings[9])) {
            color.setBlue(temp);
        }
        // A type that matches none of the three keys leaves the colour unchanged, but the method
        // still reports success below.
        item.setColor(color);

        Common.tell(getPlayer(), strings[14] + type + strings[1] + input);

        return true;
    }

    //解码字符串表：先用密钥 104 解码第一段数据，再用密钥 14 解码第二段数据
    static {
        // Each data string is read as a run of chunks: the length of the first chunk is the char
        // set before the loop, and the char after each chunk gives the length of the next one;
        // chunks are decoded in order, so the first pass fills the low indexes and the second
        // continues from idx.
        String[] decoded = new String[20];
        int idx = 0;
        String data = "";
        int len = data.length();
        char chunkLength = '%';
        int pos = -1;
        while (true) {
            pos++;
            // pos is moved forward before the substring so that the length char is skipped; for
            // the first chunk this takes pos from -1 to 0.
            String chunk = data.substring(pos, pos + chunkLength);
            decoded[idx++] = decrypt(104, toChars(chunk));
            if ((pos += chunkLength) < len) {
                chunkLength = data.charAt(pos);
            } else {
                break;
            }
        }
        // The second pass reuses idx, so its entries follow straight after those of the first pass
        // with a different key.
        data = "";
        len = data.length();
        chunkLength = '\u0016';
        pos = -1;
        while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            decoded[idx++] = decrypt(14, toChars(chunk));
            if ((pos += chunkLength) < len) {
                chunkLength = data.charAt(pos);
            } else {
                break;
            }
        }
        strings = decoded;
    }

    /**
     * Only one-character chunks get an extra XOR with 0x74 before decrypt; longer chunks pass
     * through unchanged.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x74);
        }
        return chars;
    }

    /**
     * Each char is XORed with the key combined with a mask picked by its position modulo 7, so the
     * masks repeat every seven chars, and the result is interned so equal strings share one pooled
     * instance.
     */
    private static String decrypt(int key, char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 25;
                    break;
                case 4:
                    mask = 99;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
