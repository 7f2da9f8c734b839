package me.PM2.AdvancedCrates.animations.round;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

class Round2Animation$16 extends BukkitRunnable
{
    final Round2Animation this$0;
    private static final String[] strings;

    // Builds the string table from the encoded chunks
    static {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        outer:
        while (true) {
            int key = 16;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toKeyedChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = 'z';
                        offset = -1;
                        break;
                }
                key = 40;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }

    // the NBT key under which run() stores the rolled amount in the shown item
    static String amountKey() {
        return strings[1];
    }

    Round2Animation$16(final Round2Animation this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        final Reward reward = this.this$0.crate.pickReward(this.this$0.permitted);
        ItemStack stack = reward.getStack().clone();
        if (reward.getMaxAmount() != 0.0 || reward.getMinAmount() != 0.0) {
            final ItemMeta itemMeta = stack.getItemMeta();
            final double upper = reward.getMaxAmount();
            final double lower = reward.getMinAmount();
            double amount = lower;
            if (upper < lower) {
                MonthlyCrate.errors.add(strings[2] + reward.getPath() + strings[3]);
            }
            if (upper > 0.0 && upper != lower) {
                if (reward.isDecimal()) {
                    try {
                        amount = ThreadLocalRandom.current().nextDouble(lower, upper + 0.01);
                    }
                    catch (Exception e) {
                        if (MonthlyCrate.debug) {
                            System.out.println(strings[0] + e.getStackTrace()[0].getLineNumber());
                        }
                        if (MonthlyCrate.debug) {
                            System.out.println(e);
                        }
                    }
                }
                else {
                    try {
                        amount = ThreadLocalRandom.current().nextLong((long) lower, (long) upper + 1L);
                    }
                    catch (Exception e) {
                        if (MonthlyCrate.debug) {
                            System.out.println(strings[0] + e.getStackTrace()[0].getLineNumber());
                        }
                        if (MonthlyCrate.debug) {
                            System.out.println(e);
                        }
                    }
                }
            }
            final String displayName = stack.getItemMeta().getDisplayName();
            final String valueText = reward.isDecimal() ? Double.toString(amount) : Long.toString((long) amount);
            itemMeta.setDisplayName(displayName.replaceAll(strings[4], valueText));
            stack.setItemMeta(itemMeta);
            final NBTItem nbtItem = new NBTItem(stack);
            if (reward.isDecimal()) {
                nbtItem.setDouble(strings[1], amount);
            }
            else {
                nbtItem.setLong(strings[1], (long) amount);
            }
            stack = nbtItem.getItem();
        }
        if (this.this$0.hologramMode) {
            final PacketHologram hologram = this.this$0.hologram;
            String name;
            if (stack.getItemMeta().getDisplayName().equals("")) {
                name = Utils.getItemName(stack);
            }
            else {
                name = stack.getItemMeta().getDisplayName();
            }
            hologram.setText(name);
        }
        else {
            final ArmorStand stand = this.this$0.nameStand.getStand();
            String name;
            if (stack.getItemMeta().getDisplayName().equals("")) {
                name = Utils.getItemName(stack);
            }
            else {
                name = stack.getItemMeta().getDisplayName();
            }
            stand.setCustomName(name);
        }
        int slot = this.this$0.hologramMode ? this.this$0.hologramSlots.get(this.this$0.itemHolograms) : this.this$0.standSlots.get(this.this$0.itemStands);
        if (Utils.fitsFirstDisplay(stack.getType())) {
            if (slot != 0) {
                if (this.this$0.hologramMode) {
                    this.this$0.itemHolograms.get(slot).setItem(new ItemStack(Material.AIR));
                    this.this$0.hologramSlots.put(this.this$0.itemHolograms, 0);
                }
                else {
                    this.this$0.itemStands.get(slot).getStand().setItemInHand(new ItemStack(Material.AIR));
                    this.this$0.standSlots.put(this.this$0.itemStands, 0);
                }
                slot = 0;
            }
        }
        else if (Utils.fitsSecondDisplay(stack.getType())) {
            if (this.this$0.hologramMode) {
                this.this$0.itemHolograms.get(slot).setItem(new ItemStack(Material.AIR));
                this.this$0.hologramSlots.put(this.this$0.itemHolograms, 1);
            }
            else {
                this.this$0.itemStands.get(slot).getStand().setItemInHand(new ItemStack(Material.AIR));
                this.this$0.standSlots.put(this.this$0.itemStands, 1);
            }
            slot = 1;
        }
        else if (slot != 2) {
            if (this.this$0.hologramMode) {
                this.this$0.itemHolograms.get(slot).setItem(new ItemStack(Material.AIR));
                this.this$0.hologramSlots.put(this.this$0.itemHolograms, 2);
            }
            else {
                this.this$0.itemStands.get(slot).getStand().setItemInHand(new ItemStack(Material.AIR));
                this.this$0.standSlots.put(this.this$0.itemStands, 2);
            }
            slot = 2;
        }
        if (this.this$0.hologramMode) {
            this.this$0.displayedItems.put(this.this$0.itemHolograms, stack);
            this.this$0.displayedRewards.put(this.this$0.itemHolograms, reward);
            this.this$0.itemHolograms.get(slot).setItem(stack);
            this.this$0.hologram.update();
        }
        else {
            this.this$0.displayedItems.put(this.this$0.itemStands, stack);
            this.this$0.displayedRewards.put(this.this$0.itemStands, reward);
            this.this$0.itemStands.get(slot).getStand().setItemInHand(stack);
        }
    }

    private static char[] toKeyedChars(final String value) {
        final char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x48;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 25;
                    break;
                case 4:
                    mask = 48;
                    break;
                case 5:
                    mask = 111;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
