/*
 * Main-thread task that opens the reroll screen for the player once a crate reward has been
 * revealed. It settles a display name on the reward item, using the meta's own name if present and
 * Utils.getItemName otherwise. It writes that name back into the item, wraps the item in a
 * one-element list and passes it to a new RerollReward together with the crate and the single
 * reward, then opens that view at once. The screen title comes from a static string that is built
 * once when the class loads.
 */
package me.PM2.AdvancedCrates.animations.display;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$1 extends BukkitRunnable {
    final DisplayAnimation$3 parent;
    /**
     * Built once during class loading: decodeChars applies its single-character mask first, then
     * decrypt applies the keyed seven-step mask cycle.
     */
    private static final String rerollTitle = decrypt(9, decodeChars(""));

    DisplayAnimation$3$1(final DisplayAnimation$3 o) {
        this.parent = o;
    }

    @Override
    public void run() {
        String name;
        if (this.parent.animation.rewardItem.getItemMeta().hasDisplayName()) {
            name = this.parent.animation.rewardItem.getItemMeta().getDisplayName();
        }
        else {
            name = Utils.getItemName(this.parent.animation.rewardItem);
        }
        // The chosen name is stored into the item's own meta, so the shared rewardItem carries an
        // explicit display name from here on, even if it had none before.
        final ItemMeta meta = this.parent.animation.rewardItem.getItemMeta();
        meta.setDisplayName(name);
        this.parent.animation.rewardItem.setItemMeta(meta);
        // Both lists hold a single entry: the animation's reward and its renamed item.
        final List<ItemStack> items = new ArrayList<>();
        items.add(this.parent.animation.rewardItem);
        new RerollReward(this.parent.animation.player, null,
                         DisplayAnimation$3$1.rerollTitle, this.parent.animation.crate,
                         Arrays.asList(this.parent.animation.reward),
                         items,
                         true).open();
    }

    /**
     * Returns the string's characters as a mutable array; only an array shorter than two
     * characters gets the extra XOR on its first element, and this happens before decrypt runs.
     */
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        // single characters carry an extra mask
        if (chars.length < 2) {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    // position-dependent XOR with the given key
    private static String decrypt(final int key, final char[] chars) {
        // The mask cycles every seven characters, so index 9 uses the same mask as index 2 (9 % 7
        // = 2); each character is XORed with key ^ mask, and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 11;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
