package me.PM2.AdvancedCrates.gui.reroll;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RerollRewardList extends Menu {

    List<Reward> rewards;
    Player player2;
    Crate crate;
    PlayerData playerData;
    private static final String[] lookupKeys;

    public RerollRewardList(Player p, Menu parent, String title, Crate crate, List<Reward> rewards, PlayerData playerData){
        super(MonthlyCrate.getInstance(), p, parent, title);
        this.rewards = rewards;
        this.player2 = p;
        this.crate = crate;
        this.playerData = playerData;
    }

    @Override
    public void onSlotClick(int slot) {
        // slot 26 holds the back button
        if (slot != 26) {
            return;
        }
        this.playerData.setClaimed(false);
        this.returnToParent();
    }

    @Override
    public boolean onInput(String s, String value) {
        return false;
    }

    // the key of the mark the list puts on its items
    public static String markKey() {
        return lookupKeys[3];
    }

    @Override
    public void render() {
        InventoryBuilder invBuilder = this.createPagedInventory(27, Utils.calculateInventorySize(0, rewards.size() + 2));

        ItemStack goBack = new ItemBuilder(XMaterial.PLAYER_HEAD)
                .setName(lookupKeys[4])
                .setLore(new String[]{""})
                .setKey(lookupKeys[1])
                .build();

        new SkullProfile(lookupKeys[2]).applyToItem(goBack);
        invBuilder.setItem(26, goBack);

        int i = 0;

        for (Reward reward : this.rewards) {
            if(reward == null) continue;
            ItemStack displayedReward = reward.getDisplayItem().getItemStack().clone();
            ItemMeta rewardMeta = displayedReward.getItemMeta();

            rewardMeta.setDisplayName(Common.color(reward.getDisplayName() != null ? reward.getDisplayName() : reward.getDisplayItem().getName()));
            if (!reward.getCommands().isEmpty())
                rewardMeta.setLore(Common.colorizeAll(reward.getCommands() != null ? reward.getCommands() : reward.getDisplayItem().getLore()));

            displayedReward.setItemMeta(rewardMeta);

            NBTItem nbtItem = new NBTItem(displayedReward);
            nbtItem.setString(lookupKeys[3], lookupKeys[0]);

            if(i < 26) {
                invBuilder.setItem(i, nbtItem.getItem());
                i++;
            }
        }

        invBuilder.open();
        this.register();
        this.playerData.setClaimed(true);
        this.playerData.setPending(true);
    }

    static {
        String[] keys = new String[5];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;

        outer:
        while (true) {
            int seed = 75;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;

            while (true) {
                String decoded = decryptString(seed, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        keys[index++] = decoded;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        lookupKeys = keys;
                        break outer;
                    default:
                        keys[index++] = decoded;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0003';
                        position = -1;
                        break;
                }

                seed = 18;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    private static RuntimeException rethrowUnchecked(RuntimeException exception) {
        return exception;
    }

    private static char[] toKeyChars(String entry) {
        char[] chars = entry.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 0x4a);
        }

        return chars;
    }

    // XOR-decodes an obfuscated string constant in place
    private static String decryptString(int seed, char[] chars) {
        int position = 0;

        while(chars.length > position) {
            int key;
            switch(position % 7) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 1;
                    break;
                case 4:
                    key = 62;
                    break;
                case 5:
                    key = 29;
                    break;
                default:
                    key = 74;
            }

            chars[position] = (char)(chars[position] ^ (seed ^ key));
            ++position;
        }

        return (new String(chars)).intern();
    }

}
