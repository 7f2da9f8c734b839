/*
 * Picks a reward from the crate of the owning RoundAnimation and shows it on that animation's
 * displays. run() clones the reward's display item. For rewards with an amount, it rolls a value,
 * writes it into the display name and stores it as an NBT tag. It then sets the name on a packet
 * hologram or an armor stand and picks one of three item slots from the item's material. It clears
 * the slot used before and records the shown item and reward in maps keyed by the active display
 * list. Its text comes from STRINGS, filled by the static initializer.
 */
package me.PM2.AdvancedCrates.animations.round;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.List;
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

class RoundAnimation$2 extends BukkitRunnable {
    /**
     * The RoundAnimation whose crate, permitted value, display lists and bookkeeping maps run()
     * reads and writes; set once in the constructor.
     */
    final RoundAnimation this$0;
    /**
     * Five decoded strings: run() uses index 0 as the NBT key, 3 as the name placeholder, and 1, 2
     * and 4 in error and debug text.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // The first chunk's length is fixed at 16. Each later chunk's length is the single
        // character just before it, which position++ steps over.
        char chunkLength = '\u0010';
        int position = -1;
        outer: while (true) {
            int key = 35;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, toChars(chunk));
                switch (stage) {
                    // Stage 0 stores a chunk of the second text and either reads the next length
                    // or, when that text runs out, leaves both loops.
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    // Stage -1 decodes the first text with key 35. When it runs out, the second
                    // text is loaded with a first chunk length of 17, and the lines below switch
                    // to stage 0 and key 101.
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '\u0011';
                        position = -1;
                        break;
                }
                key = 101;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        STRINGS = decoded;
    }

    // the NBT key under which run() stores the rolled amount in the shown item
    static String amountKey() {
        return STRINGS[0];
    }

    RoundAnimation$2(RoundAnimation animation) {
        super();
        this$0 = animation;
    }

    @Override
    public void run() {
        Reward reward = this$0.crate.pickReward(this$0.permitted);
        // Cloning keeps the renamed, tagged copy made below from altering the reward's own display
        // item.
        ItemStack stack = reward.getDisplayItem().clone();
        ItemMeta itemMeta = stack.getItemMeta();

        // rewards without any amount keep their display name as it is
        if (reward.getMaxAmount() != 0.0 || reward.getMinAmount() != 0.0) {
            double highest = reward.getMaxAmount();
            double lowest = reward.getMinAmount();
            // The bad range is only logged and the roll still runs: min 5, max 3 on a whole-number
            // reward calls nextLong(5, 4), which throws, so the catch leaves amount at 5.
            if (highest < lowest) {
                MonthlyCrate.errors.add(STRINGS[4] + reward.getName() + STRINGS[1]);
            }
            // The minimum is kept when max is not above zero or equals min; for example, min 3
            // with max 0 gives 3.
            double amount = lowest;
            if (highest > 0.0 && highest != lowest) {
                boolean decimal = reward.isDecimal();
                try {
                    if (decimal) {
                        // The upper bound is exclusive, so 0.01 is added: min 1.5, max 2.5 rolls
                        // within [1.5, 2.51).
                        amount = ThreadLocalRandom.current().nextDouble(lowest, highest + 0.01);
                    } else {
                        // Both bounds are cast to long and the upper one raised by one so it can
                        // be rolled: min 1, max 5 gives 1 to 5.
                        amount = ThreadLocalRandom.current().nextLong((long) lowest, (long) highest + 1L);
                    }
                } catch (Exception e) {
                    if (MonthlyCrate.debug) {
                        System.out.println(STRINGS[2] + e.getStackTrace()[0].getLineNumber());
                    }
                    if (MonthlyCrate.debug) {
                        System.out.println(e);
                    }
                }
            }
            double value = Utils.round(amount, 2);

            String displayName = stack.getItemMeta().getDisplayName();
            String placeholder = STRINGS[3];
            // Whole-number rewards drop the fraction, so 4.0 shows as 4; decimal rewards use
            // Double.toString, so 2.5 stays 2.5.
            String amountText = reward.isDecimal() ? Double.toString(value) : Long.toString((long) value);
            // replaceAll reads the placeholder as a regular expression and the amount as a
            // replacement string, replacing every match in the name.
            itemMeta.setDisplayName(displayName.replaceAll(placeholder, amountText));
            stack.setItemMeta(itemMeta);

            // The amount is stored as a double or a long to match the reward's decimal flag, and
            // getItem's result replaces stack, so the tagged item is the one shown and recorded
            // below.
            NBTItem nbtItem = new NBTItem(stack);
            if (reward.isDecimal()) {
                nbtItem.setDouble(STRINGS[0], value);
            } else {
                nbtItem.setLong(STRINGS[0], (long) value);
            }
            stack = nbtItem.getItem();
        }

        // show the reward name, falling back to the item name when no display name is set
        if (this$0.packetMode) {
            PacketHologram nameHologram = this$0.nameHologram;
            String name;
            if (stack.getItemMeta().getDisplayName().equals("")) {
                name = Utils.getItemName(stack);
            } else {
                name = stack.getItemMeta().getDisplayName();
            }
            nameHologram.setText(name);
        } else {
            ArmorStand stand = this$0.nameStand.getStand();
            String name;
            if (stack.getItemMeta().getDisplayName().equals("")) {
                name = Utils.getItemName(stack);
            } else {
                name = stack.getItemMeta().getDisplayName();
            }
            stand.setCustomName(name);
        }

        // The active list is also the key into displayIndexes, displayedItems and
        // displayedRewards. displayIndexes must already hold an entry for it, because get's result
        // is unboxed to int.
        List displayKey = this$0.packetMode ? this$0.itemHolograms : this$0.itemStands;
        int currentPosition = this$0.displayIndexes.get(displayKey);

        // pick the display slot that fits the item's material
        int targetPosition;
        if (Utils.fitsFirstDisplay(stack.getType())) {
            targetPosition = 0;
        } else if (Utils.fitsSecondDisplay(stack.getType())) {
            targetPosition = 1;
        } else {
            targetPosition = 2;
        }

        if (currentPosition != targetPosition) {
            // clear the previously used slot before switching
            if (this$0.packetMode) {
                this$0.itemHolograms.get(currentPosition).setItem(new ItemStack(Material.AIR));
            } else {
                this$0.itemStands.get(currentPosition).getStand().setItemInHand(new ItemStack(Material.AIR));
            }
            // Example: slot 2 was in use and a slot-0 item arrives, so slot 2 is set to air and 0
            // is stored for the list.
            currentPosition = targetPosition;
            this$0.displayIndexes.put(this$0.packetMode ? this$0.itemHolograms : this$0.itemStands, currentPosition);
        }

        // Both maps are overwritten on each run, so they hold the latest item and reward for the
        // active list.
        this$0.displayedItems.put(this$0.packetMode ? this$0.itemHolograms : this$0.itemStands, stack);
        this$0.displayedRewards.put(this$0.packetMode ? this$0.itemHolograms : this$0.itemStands, reward);
        if (this$0.packetMode) {
            this$0.itemHolograms.get(currentPosition).setItem(stack);
            // In packet mode, the name hologram's update() follows the setText above and the new
            // item placement.
            this$0.nameHologram.update();
        } else {
            this$0.itemStands.get(currentPosition).getStand().setItemInHand(stack);
        }
    }

    /**
     * A single-character string gets its one char XORed with 0x37 before decrypt; longer strings
     * pass unchanged.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x37;
        }
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, where mask cycles through seven fixed values by index %
     * 7. XOR undoes itself, so the same key and positions reverse it. The result is interned.
     */
    private static String decrypt(int key, char[] chars) {
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 88;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
