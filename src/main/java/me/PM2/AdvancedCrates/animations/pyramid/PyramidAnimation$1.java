package me.PM2.AdvancedCrates.animations.pyramid;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$1 extends BukkitRunnable
{
    final List val$stand;
    final List val$standReal;
    final Reward val$reward;
    final PacketHologram val$smallStand;
    final ArmorStands val$smallStandReal;
    final PyramidAnimation this$0;
    private static final String[] strings;

    // Decodes the string table from its two encoded blocks
    static {
        String[] values = new String[5];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = 'z';
        int index = -1;
        int key = 117;
        boolean lastPart = false;
        while (true) {
            index++;
            String chunk = data.substring(index, index + chunkLength);
            values[count++] = decrypt(key, prepare(chunk));
            index += chunkLength;
            if (index < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second block is decoded with its own key
            lastPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u0005';
            index = -1;
            key = 122;
        }
        strings = values;
    }
    
    PyramidAnimation$1(final PyramidAnimation this$0, final List val$stand, final List val$standReal, final Reward val$reward, final PacketHologram val$smallStand, final ArmorStands val$smallStandReal) {
        this.this$0 = this$0;
        this.val$stand = val$stand;
        this.val$standReal = val$standReal;
        this.val$reward = val$reward;
        this.val$smallStand = val$smallStand;
        this.val$smallStandReal = val$smallStandReal;
    }
    
    @Override
    public void run() {
        final List list = this.this$0.packets ? this.val$stand : this.val$standReal;
        int shownSlot = this.this$0.slotIndexes.get(list);
        if (this.this$0.displayItems) {
            ItemStack stack = this.val$reward.getStack().clone();

            // pick the stand that shows this kind of item and empty the previous one
            int slot;
            if (Utils.fitsFirstDisplay(stack.getType())) {
                slot = 0;
            } else if (Utils.fitsSecondDisplay(stack.getType())) {
                slot = 1;
            } else {
                slot = 2;
            }
            if (shownSlot != slot) {
                if (this.this$0.packets) {
                    ((PacketHologram) this.val$stand.get(shownSlot)).setItem(new ItemStack(Material.AIR));
                } else {
                    ((ArmorStands) this.val$standReal.get(shownSlot)).getStand().setItemInHand(new ItemStack(Material.AIR));
                }
                shownSlot = slot;
                this.this$0.slotIndexes.put(this.this$0.packets ? this.val$stand : this.val$standReal, shownSlot);
            }

            if (this.val$reward.getMaxAmount() != 0.0 || this.val$reward.getMinAmount() != 0.0) {
                final ItemMeta itemMeta = stack.getItemMeta();
                final double maxValue = this.val$reward.getMaxAmount();
                final double minValue = this.val$reward.getMinAmount();
                double amount = minValue;
                if (maxValue < minValue) {
                    MonthlyCrate.errors.add(strings[2] + this.val$reward.getPath() + strings[0]);
                }
                if (maxValue > 0.0 && maxValue != minValue) {
                    if (this.val$reward.isDecimal()) {
                        try {
                            amount = ThreadLocalRandom.current().nextDouble(minValue, maxValue + 0.01);
                        }
                        catch (Exception ex) {
                            if (MonthlyCrate.debug) {
                                System.out.println(strings[3] + ex.getStackTrace()[0].getLineNumber());
                            }
                            if (MonthlyCrate.debug) {
                                System.out.println(ex);
                            }
                        }
                    } else {
                        try {
                            amount = ThreadLocalRandom.current().nextLong((long) minValue, (long) maxValue + 1L);
                        }
                        catch (Exception ex) {
                            if (MonthlyCrate.debug) {
                                System.out.println(strings[3] + ex.getStackTrace()[0].getLineNumber());
                            }
                            if (MonthlyCrate.debug) {
                                System.out.println(ex);
                            }
                        }
                    }
                }
                String name;
                if (stack.getItemMeta().hasDisplayName()) {
                    name = stack.getItemMeta().getDisplayName().replaceAll(strings[4], this.val$reward.isDecimal() ? Double.toString(amount) : Long.toString((long) amount));
                } else {
                    name = stack.getType().name();
                }
                itemMeta.setDisplayName(name);
                stack.setItemMeta(itemMeta);
                final NBTItem nbtItem = new NBTItem(stack);
                if (this.val$reward.isDecimal()) {
                    nbtItem.setDouble(strings[1], Double.valueOf(amount));
                } else {
                    nbtItem.setLong(strings[1], Long.valueOf((long) amount));
                }
                stack = nbtItem.getItem();
            }

            String displayName;
            if (stack.getItemMeta().hasDisplayName()) {
                displayName = stack.getItemMeta().getDisplayName();
                if (displayName.equals("")) {
                    displayName = Utils.getItemName(stack);
                } else {
                    displayName = stack.getItemMeta().getDisplayName();
                }
            } else {
                displayName = stack.getType().name();
            }
            if (this.this$0.packets) {
                this.val$smallStand.setText(displayName);
                this.val$smallStand.update();
            } else {
                this.val$smallStandReal.getStand().setCustomName(displayName);
            }

            this.this$0.shownItems.put(this.this$0.packets ? this.val$stand : this.val$standReal, stack);
            if (this.this$0.packets) {
                ((PacketHologram) this.val$stand.get(shownSlot)).setItem(stack);
            } else {
                ((ArmorStands) this.val$standReal.get(shownSlot)).getStand().setItemInHand(stack);
            }
        }
        final ItemStack shown = this.this$0.shownItems.get(list);
        this.val$reward.throwReward(this.this$0.player, this.this$0.location, shown, new NBTItem(shown).getDouble(strings[1]));
        if (this.this$0.packets) {
            this.this$0.updateHolograms();
        }
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 27;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
