package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DragAndDrop extends Menu {

    Crate selectedCrate;

    private static final String[] messages;

    // Decodes the message table
    static {
        String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '&';
        int pos = -1;
        outer:
        while (true) {
            int key = 72;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 117;
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    public DragAndDrop(MonthlyCrate plugin, Player player, Menu parent, Crate selectedCrate) {
        super(plugin, player, parent, messages[6]);

        this.selectedCrate = selectedCrate;
    }

    @Override
    public void render() {
        InventoryBuilder inventoryBuilder = this.createInventory(54);

        // Save button
        ItemStack saveItem = new ItemBuilder(XMaterial.PLAYER_HEAD).setLore(new String[]{messages[4]}).addLore(messages[9]).setName(messages[8]).build();
        new SkullProfile(messages[5]).applyToItem(saveItem);

        // Return button
        ItemStack returnButtonItem = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(messages[3]).setLore(new String[]{messages[2]}).addLore("").addLore(messages[0]).build();
        new SkullProfile(messages[10]).applyToItem(returnButtonItem);

        inventoryBuilder.setItem(53, returnButtonItem);
        inventoryBuilder.setItem(52, saveItem);

        this.setInventory(inventoryBuilder);
        this.getInventory().open();
        this.register();
    }

    @Override
    public void onSlotClick(int slot) {
        if (slot == 53) {

            returnItems();

            Common.tell(this.getPlayer(), messages[1]);
            returnToParent();
        } else if (slot == 52) {
            saveAllData();

            for (int i = 0; i < (getInventory().getInventory().getSize() - 2); i++) {
                ItemStack is = getInventory().getInventory().getItem(i);
                if (is == null || is.getType().equals(Material.AIR))
                    continue;

                String itemName = Utils.getItemName(is, selectedCrate);
                Reward reward = new Reward(this.getPlugin(), this.selectedCrate.getConfig(), messages[12] + itemName, true);
                reward.setChance(10.0);
                reward.setMessages(new ArrayList<>());
                reward.getDisplayItem().setItem(is);

                System.out.println(messages[13] + reward.getDisplayItem().getItemStack());

                reward.setEnabled(true);
                reward.save();
                selectedCrate.getRewards().add(reward);
            }

            MonthlyCrate.getInstance().refresh();

            Common.tell(this.getPlayer(), messages[7]);
            Common.tell(this.getPlayer(), messages[11]);

            returnToParent();
        }
    }

    // hands the dropped items back: slot 53, or the menu closed by Escape (InventoryActionListener.onClose)
    public void returnItems() {
        for (int i = 0; i < (getInventory().getInventory().getSize() - 2); i++) {
            ItemStack is = getInventory().getInventory().getItem(i);
            if (is != null && !is.getType().equals(Material.AIR)) {
                Utils.giveItem(this.getPlayer(), is);
            }
        }
    }

    @Override
    public boolean onInput(String input, String s1) {
        return false;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x25;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 71;
                    break;
                case 5:
                    mask = 6;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
