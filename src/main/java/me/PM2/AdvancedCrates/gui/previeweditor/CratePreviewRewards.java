/*
 * Lists the crate's rewards that no page of the given custom displayer already holds, 28 to an
 * inventory page, so one can be picked for a display page. render lays out the current page, and
 * onSlotClick either moves the page field and refreshes, returns to the parent, or sends the
 * clicked reward's colour-stripped name to the parent's onInput under a key ending in the target
 * slot. The slot field is that target slot, not an inventory position.
 */
package me.PM2.AdvancedCrates.gui.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.MainMenu;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.DisplayPage;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CratePreviewRewards extends MainMenu {

    //Info
    int page;
    /**
     * Crate whose rewards are offered; getRewards reads it on every render.
     */
    Crate crate;
    /**
     * Target slot handed in by the caller and echoed back in the key passed to the parent's
     * onInput.
     */
    int slot;
    /**
     * Its pages' rewards are filtered out by getRewards.
     */
    CustomRewardDisplayer displayer;

public CratePreviewRewards(MonthlyCrate main, Player player, Menu parent, Crate crate, int page, int slot, CustomRewardDisplayer displayer) {
        // The title is a string-table prefix plus the page number, and render sets it again each
        // time because page changes.
        super(main, player, parent, strings[9] + page);
        this.page = page;
        this.crate = crate;
        this.slot = slot;
        this.displayer = displayer;
}

	@Override
    public void render() {
        List<Reward> rewards = getRewards();
        int rewardSize = rewards.size();
        // Rewards left from this page onward; with 30 rewards on page 2 this is 30 - 28 = 2, so
        // thisPageSize is 2.
        int remaining = rewardSize - (page - 1) * 28;
        int thisPageSize = remaining < 28 ? remaining : 28;
        // Rows come from Utils for this page's count, plus nine extra slots.
        int size = Utils.calculateInventorySize(2, thisPageSize) + 9;

        setTitle(strings[9] + page);
        InventoryBuilder inv = createPagedInventory(size, 27);

        ItemStack item = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(strings[4]).setLore(new String[]{strings[2]}).addLore("").addLore(strings[7]).build();
        new SkullProfile(strings[8]).applyToItem(item);
        inv.setItem(0, item);

        // This local shadows the slot field; it walks inventory positions starting at row 1,
        // column 1.
        int slot = 10;

        int startRange = (page - 1) * 28;
        int skipped = 0;
        int added = 0;

        for (Reward reward : rewards) {
            // Skip rewards of earlier pages and stop adding after 28 on this page
            if (startRange <= skipped && added < 28) {
                // Column 8 is jumped over to column 1 of the next row, e.g. 17 becomes 19, so
                // rewards fill slots 10–16, 19–25, 28–34 and 37–43.
                if (slot % 9 == 8) slot += 2;
                ItemBuilder builder = new ItemBuilder(reward.getDisplayBuilder().getItemStack());
                // Each entry is a copy of the reward's display item, renamed with a string-table
                // prefix and given extra lore.
                builder.setName(strings[5] + reward.getDisplayItem().getDisplayName(true)).addLore("").addLore(strings[1]);
                inv.setItemFromBuilder(slot, builder);
                slot++;
                added++;
            } else {
                skipped++;
            }
        }

        // The back arrow in slot 2 appears only after the first page.
        if (page != 1) {
            inv.setItemFromBuilder(2, new ItemBuilder(XMaterial.ARROW).setName(strings[3]));
        }

        // Ceiling division: 30 rewards give 1 + 1 = 2 pages, 28 give 1, 0 give 0.
        int pages = (rewardSize / 28)
                + (rewardSize % 28 == 0 ? 0 : 1);

        // The forward arrow in slot 6 appears only when a later page exists.
        if (pages > page) {
            inv.setItemFromBuilder(6, new ItemBuilder(XMaterial.ARROW).setName(strings[0]));
        }

        setInventory(inv);
        inv.open();
        register();
    }

	@Override
    public void onSlotClick(int i) {
        if (i == 2) {
            // Slot 2 turns the page only while an arrow sits there, so a click on an empty slot 2
            // on page 1 falls through to the null check and does nothing.
            if (getInventory().getInventory().getItem(i) != null && XMaterial.ARROW.isSimilar(getInventory().getInventory().getItem(i))){
                page--;
                refresh();
                return;
            }
        }

        if (i == 6) {
            if (getInventory().getInventory().getItem(i) != null && XMaterial.ARROW.isSimilar(getInventory().getInventory().getItem(i))) {
                page++;
                refresh();
                return;
            }
        }

        if (i == 0) {
            returnToParent();
            return;
        }

        if (getInventory().getInventory().getItem(i) == null) {
            return;
        }

        // The name sent on includes whatever prefix render added; only colour codes are removed.
        String plain = Utils.stripColor(getInventory().getInventory().getItem(i).getItemMeta().getDisplayName());

        // Uses the slot field, the target slot given at construction, not the clicked position i.
        getParent().onInput(strings[6] + slot, plain);
    }

	@Override
    public boolean onInput(String s, String s1) {
        // This menu takes no input from child menus.
        return false;
    }

    public List<Reward> getRewards() {
        // Works on a copy so removals leave the crate's own list unchanged.
        List<Reward> sourceList = new ArrayList<>(crate.getRewards());
        List<Reward> removeAfter = new ArrayList<>();

        for (DisplayPage page : displayer.getPages().values()) {
            removeAfter.addAll(page.getRewards());
        }

        for (Reward reward : removeAfter) {
            // List.remove drops only the first equal entry, so each displayer occurrence removes
            // one matching reward.
            sourceList.remove(reward);
        }

        return sourceList;
    }

    /**
     * Text for titles, names, lore and the input-key prefix, filled once by the static initializer
     * below.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decoded = new String[10];
        int index = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\u0013';
        int position = -1;
        outer: while (true) {
            int key = 68;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int segment = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (segment) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        length = ""
                                .length();
                        chunkLength = '\u00b0';
                        position = -1;
                        break;
                }
                key = 4;
                position++;
                chunk = data.substring(position, position + chunkLength);
                segment = 0;
            }
        }
    }

    /**
     * Chunks shorter than two characters get one extra XOR on their first character before decode.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x7a;
        }
        return chars;
    }

    /**
     * Each character is XORed with the key combined with a mask that repeats every seven
     * positions; the result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 101;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
