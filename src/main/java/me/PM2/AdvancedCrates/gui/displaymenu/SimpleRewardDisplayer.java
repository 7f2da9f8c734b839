/*
 * Shows a crate's rewards in a chest inventory, one slot per reward, replacing two lore
 * placeholders with the reward's own chance and the chance the crate computes. show builds the
 * inventory, opens it and then marks the player's data as opened. While RewardDisplayer is active,
 * the grid gets enough rows for every reward, up to 54 slots. When it is suppressed, only the
 * first reward is placed. reload rereads the display name from the crate config.
 */
package me.PM2.AdvancedCrates.gui.displaymenu;

import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.entity.Player;

public class SimpleRewardDisplayer extends RewardDisplayer{
    private static final String[] placeholders;

    // Decodes the packed lore placeholders.
    static {
        // Built once when the class loads. placeholders[0] is replaced with r.getChance() and
        // placeholders[1] with crate.calculateChance(r).
        String[] keys = new String[2];
        int index = 0;
        String packed = "";
        int length = packed.length();
        char partLength = '\b';
        int position = -1;
        while (true) {
            position++;
            keys[index++] = xorString(95, toXorChars(packed.substring(position, position + partLength)));
            if ((position += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(position);
        }
        placeholders = keys;
    }

    public SimpleRewardDisplayer(Crate crate) {
        super(crate);
    }

    @Override
    public void show(Player player) {
        player.openInventory(buildInventory(player).getInventory());
        // Marked as opened only after openInventory has been called.
        PlayerData.getOrCreate(getCrate().getMonthlyCrate(), player.getUniqueId())
                .setOpened(true);
    }

    @Override
    public InventoryBuilder buildInventory(Player p) {
        boolean active = RewardDisplayer.isActive();
        int val = getCrate().getRewards().size();
        // number of rows needed for the rewards
        int rows;
        if (active) {
            // Rounds up to whole rows: 10 rewards give 1 full row plus 1 partial row, so 2 rows
            // and 18 slots; 9 rewards give 1 row.
            rows = val % 9 == 0 ? val / 9 : val / 9 + 1;
        } else {
            // When suppressed, only the remainder is used, so 10 rewards give 1 row.
            rows = val % 9;
        }
        // Zero rows, as for a crate with no rewards, still gets one row of 9 slots.
        InventoryBuilder gui = new InventoryBuilder(p, rows == 0 ? 9 : rows * 9,
                getDisplayName());
        int slotcount = 0;
        Reward[] rewards = getCrate().getRewards().toArray(new Reward[0]);

        for(Reward r : rewards){
            // When active, filling stops at 54 placed items, the largest chest size, and the
            // partly built inventory is returned.
            if(slotcount >= 54){
                if(active){
                    return gui;
                }
                MonthlyCrate.setFlags(new int[1]);
            }
            ItemBuilder b = r.getDisplayBuilder();
            List<String> lores = b.getLore();
            // The lore is read, cleared and added back line by line with both placeholders
            // replaced by the numbers formatted by Double.toString.
            b.clearLore();
            lores.forEach(l -> {
                b.addLore(l
                        .replace(placeholders[1], Double.toString(getCrate().calculateChance(r)))
                        .replace(placeholders[0], Double.toString(r.getChance())));
            });
            gui.setItemFromBuilder(slotcount, b);
            slotcount++;
            // When suppressed, the loop ends after the first reward, so only slot 0 is filled.
            if(!active){
                break;
            }
        }

        return gui;
    }

    @Override
    public void reload() {
        loadConfig();
    }

    private static char[] toXorChars(String str){
        char[] s = str.toCharArray();
        if(s.length < 2){
            s[0] ^= 0x71;
        }
        return s;
    }

    // Decodes a string stored in obfuscated form.
    private static String xorString(int key, char[] s){
        // Each character is XORed with key ^ mask, where the mask depends on the character's
        // position mod 7. Applying the same key again reverses it.
        for (int i = 0; i < s.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 99;
                    break;
                case 4:
                    mask = 109;
                    break;
                case 5:
                    mask = 95;
                    break;
                default:
                    mask = 113;
                    break;
            }
            s[i] ^= (key ^ mask);
        }
        return new String(s).intern();
    }
}
