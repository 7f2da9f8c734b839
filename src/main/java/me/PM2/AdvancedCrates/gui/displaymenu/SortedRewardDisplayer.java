/*
 * Builds and opens a chest menu that lists a crate's rewards, sorted by the rewards' natural order
 * either ascending or descending. show() builds the inventory, opens it and marks the player's
 * data for the crate's monthly crate as opened. buildInventory() sizes the menu from the reward
 * count and fills slots in sorted order, putting chance values into each reward's lore. It reads
 * and flips the static suppressed flag inherited from RewardDisplayer, so consecutive builds can
 * lay out differently.
 */
package me.PM2.AdvancedCrates.gui.displaymenu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.entity.Player;

public class SortedRewardDisplayer extends RewardDisplayer {

    /**
     * Fixed at construction; picks the sort direction that sortRewards uses when the shared active
     * flag is set.
     */
    private final boolean ascending;
    private Crate crate;
    /**
     * Holds two decoded tokens that buildInventory replaces in each lore line.
     */
    private static final String[] placeholders;

    // Decodes the class's string table
    static {
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int length = "".length();
        // The first chunk is this many chars long; after each chunk, the char that follows it
        // gives the next chunk's length, and chunks are decoded into the table in order.
        char chunkLength = '\b';
        int offset = -1;
        while (true) {
            offset++;
            decoded[index++] = decrypt(38, toChars(encoded.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        placeholders = decoded;
    }

    public SortedRewardDisplayer(Crate crate, boolean ascending) {
        super(crate);
        this.crate = crate;
        this.ascending = ascending;
    }

    @Override
    public void show(Player p) {
        // The inventory is opened before the opened flag is set, so PlayerData is only touched
        // after a successful build.
        p.openInventory(this.buildInventory(p).getInventory());
        PlayerData.getOrCreate(getCrate().getMonthlyCrate(), p.getUniqueId()).setOpened(true);

    }

    @Override
    public InventoryBuilder buildInventory(Player p) {
        int i;
        // This static flag is shared by every displayer, so whatever another displayer set last
        // changes how this menu is laid out.
        boolean condition = RewardDisplayer.isSuppressed();
        int size = this.crate.getRewards().size();
        if (condition) {
            i = size % 9;
        } else i = size / 9;
        // Unsuppressed, the rows round up, e.g. 20 rewards gives 20/9 = 2 with remainder 2, so 3
        // rows and 27 slots; suppressed, the row count is size % 9.
        int rows = (condition || size % 9 == 0) ? i : i + 1;

        // A count of zero rows still yields a single 9-slot row.
        InventoryBuilder inv = new InventoryBuilder(p, rows == 0 ? 9 : rows * 9, this.getDisplayName());

        int slot = 0;
        Reward[] sortedRewards = this.crate.getRewards().toArray(new Reward[0]);
        for (Reward r : this.sortRewards(sortedRewards)) {
            // Unsuppressed builds stop filling at 54 slots, which is six full rows.
            if (slot >= 9 * 6 && !condition) break;
            ItemBuilder builder = r.getDisplayBuilder();
            // The lore is captured before update() and each saved line is added back with its
            // tokens replaced.
            List<String> lore = builder.getLore();
            builder.update();
            lore.forEach(line -> {
                // Token 1 becomes the crate-computed chance for this reward, and token 0 becomes
                // the reward's own configured chance.
                builder.addLore(line
                        .replace(placeholders[1], Double.toString(getCrate().calculateChance(r)))
                        .replace(placeholders[0], Double.toString(r.getChance())));
            });
            inv.setItemFromBuilder(slot, builder);
            slot++;
            // When suppressed, only the first sorted reward is placed.
            if (condition) {
                break;
            }
        }
        if (MonthlyCrate.getInstance() != null) {
            return inv;
        }
        // The flag is flipped only when MonthlyCrate has no instance, so the next build takes the
        // other branch.
        RewardDisplayer.setSuppressed(!condition);
        return inv;
    }

    public List<Reward> sortRewards(Reward[] list) {
        boolean active = RewardDisplayer.isActive();
        // Arrays.asList returns a fixed-size view over the passed array, so sorting it reorders
        // that array as well.
        List<Reward> listCpy = Arrays.asList(list);
        // When active: ascending if asked, otherwise descending
        int sortDirection = active ? (this.ascending ? 0 : 2) : 1;
        while (true) {
            switch (sortDirection) {
                case 0 -> {
                    // Sorts by Reward's natural ordering, then falls into case 1, which returns
                    // while active.
                    Collections.sort(listCpy);
                    sortDirection = 1;
                }
                case 1 -> {
                    if (active) {
                        return listCpy;
                    }
                    sortDirection = 2;
                }
                default -> {
                    if (!active) {
                        sortDirection = 0;
                    } else {
                        // Sorts by the reverse of the natural ordering and returns the same view.
                        listCpy.sort(Collections.reverseOrder());
                        return listCpy;
                    }
                }
            }
        }
    }

    @Override
    public void reload() {
        this.loadConfig();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // A one-char chunk gets an extra XOR before the main decode.
        if (chars.length < 2) {
            chars[0] ^= 0x1c;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0 -> mask = 39;
                case 1 -> mask = 7;
                case 2 -> mask = 7;
                case 3 -> mask = 24;
                case 4 -> mask = 79;
                case 5 -> mask = 76;
                default -> mask = 28;
            }
            // Each char is XORed with key ^ mask, and the mask cycles through seven values by
            // index; e.g. with key 38 the first char is XORed with 38 ^ 39 = 1.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
