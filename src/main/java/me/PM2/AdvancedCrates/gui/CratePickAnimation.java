package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CratePickAnimation extends Menu {

    Crate targetCrate;

    public CratePickAnimation(MonthlyCrate plugin, Player p, Menu parent, Crate targetCrate) {
        super(plugin, p, parent, STRINGS[14]);
        this.targetCrate = targetCrate;
    }

    @Override
    public void render() {
        final InventoryBuilder inventoryBuilder = this.createInventory(27);
        ItemStack info = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(STRINGS[23])
                .setLore(new String[]{STRINGS[29]}).addLore("").addLore(STRINGS[12]).build();
        new SkullProfile(STRINGS[9]).applyToItem(info);
        inventoryBuilder.setItem(0, info);

        inventoryBuilder.setItemFromBuilder(2, new ItemBuilder(XMaterial.ENDER_PEARL).setName(STRINGS[34])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(3, new ItemBuilder(XMaterial.ENDER_EYE).setName(STRINGS[31])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(4, new ItemBuilder(XMaterial.HOPPER).setName(STRINGS[41])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(5, new ItemBuilder(XMaterial.BEACON).setName(STRINGS[6])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(6, new ItemBuilder(XMaterial.END_PORTAL_FRAME).setName(STRINGS[35])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(7, new ItemBuilder(XMaterial.NETHER_STAR).setName(STRINGS[17])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(11, new ItemBuilder(XMaterial.FIREWORK_STAR).setName(STRINGS[4])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(12, new ItemBuilder(XMaterial.DIAMOND_AXE).setName(STRINGS[33])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(13, new ItemBuilder(XMaterial.IRON_BARS).setName(STRINGS[8])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(14, new ItemBuilder(XMaterial.DIAMOND_SWORD).setName(STRINGS[39])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(15, new ItemBuilder(XMaterial.BEDROCK).setName(STRINGS[3])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(16, new ItemBuilder(XMaterial.WOODEN_PICKAXE).setName(STRINGS[18])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(21, new ItemBuilder(XMaterial.FIREWORK_ROCKET).setName(STRINGS[5])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(22, new ItemBuilder(XMaterial.ITEM_FRAME).setName(STRINGS[20])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(23, new ItemBuilder(XMaterial.SHEARS).setName(STRINGS[27])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));
        inventoryBuilder.setItemFromBuilder(24, new ItemBuilder(XMaterial.WHITE_WOOL).setName(STRINGS[13])
                    .setLore(new String[]{STRINGS[10] + targetCrate.getDisplayName()}).addLore("")
                    .addWrappedLore(STRINGS[16], 30, STRINGS[37]).addLore("").addWrappedLore(STRINGS[16], 30, STRINGS[28]));

        getInventory().open();
        register();
        if (MonthlyCrate.getControlState() == null) {
            Menu.setControlState(new String[5]);
        }

    }

    @Override
    public void onSlotClick(int slot) {
        String[] flags = Menu.getControlState();

        // With a control state set, every option below is applied in turn.
        switch (flags != null ? 2 : slot) {

            case 0:
                returnToParent();
                return;
            case 2:
                this.targetCrate.setAnimation(STRINGS[40]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(8);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 3:
                this.targetCrate.setAnimation(STRINGS[1]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(20);
                this.targetCrate.setAnimationRepeat(4);
                this.targetCrate.setAnimationLooping(false);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 4:
                this.targetCrate.setAnimation(STRINGS[38]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationRows(3);
                this.targetCrate.setAnimationSpeed(5);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 5:
                this.targetCrate.setAnimation(STRINGS[11]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(1);
                this.targetCrate.setAnimationBlock(Material.ENDER_CHEST);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 6:
                this.targetCrate.setAnimation(STRINGS[30]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(12);
                this.targetCrate.setAnimationValue(STRINGS[0]);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 7:
                this.targetCrate.setAnimation(STRINGS[19]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(4);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 11:
                this.targetCrate.setAnimation(STRINGS[24]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(1);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 12:
                this.targetCrate.setAnimation(STRINGS[32]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(5);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 13:
                this.targetCrate.setAnimation(STRINGS[25]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(5);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 14:
                this.targetCrate.setAnimation(STRINGS[36]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(1);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 15:
                this.targetCrate.setAnimation(STRINGS[2]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(5);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 16:
                this.targetCrate.setAnimation(STRINGS[15]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(5);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 21:
                this.targetCrate.setAnimation(STRINGS[26]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(3);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 22:
                this.targetCrate.setAnimation(STRINGS[21]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(4);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 23:
                this.targetCrate.setAnimation(STRINGS[22]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(4);
                returnToParent();
                if (flags == null) {
                    return;
                }
            case 24:
                this.targetCrate.setAnimation(STRINGS[7]);
                resetCrate(this.targetCrate);
                this.targetCrate.setAnimationSpeed(4);
                returnToParent();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onInput(String input, String identifier) {
        return false;
    }


    private void resetCrate(Crate crate) {
        crate.setAnimationRepeat(0);
        crate.setAnimationSpeed(0);
        crate.setAnimationRows(0);
        crate.setAnimationBlock(null);
        crate.setAnimationValue(null);
        crate.setAnimationReversed(false);
    }

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[42];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000b';
        int index = -1;
        outer:
        while (true) {
            int key = 87;
            index++;
            String chunk = data.substring(index, index + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, prepare(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < dataLength) {
                            chunkLength = data.charAt(index);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < dataLength) {
                            chunkLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0005';
                        index = -1;
                        break;
                }
                key = 124;
                index++;
                chunk = data.substring(index, index + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] prepare(final String value) {
        final char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 8;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 119;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 55;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
