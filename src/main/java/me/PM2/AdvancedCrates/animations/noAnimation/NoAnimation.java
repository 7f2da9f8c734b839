/*
 * Opens a crate for a player at once, with no animation: the constructor picks every reward, hands
 * each one out through giveReward, updates the player's stored crate state and plays the
 * configured sounds. Random draws come from a working copy of the crate's rewards, and the crate's
 * own picker takes over once that copy runs dry, followed by an optional guaranteed reward chosen
 * from the permission groups the player holds. Permission-group rewards are not given directly;
 * they only seed the list handed to the crate's picker. giveReward rolls each reward's amount,
 * puts it into a display item's name and passes it to the reward. A seven-entry static string
 * table, built once at class load, supplies setting keys, message parts and the amount pattern.
 */
package me.PM2.AdvancedCrates.animations.noAnimation;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.SoundData;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class NoAnimation {
    /**
     * Class-wide switch, reset to false while the class loads; isEnabled returns its negation.
     */
    private static boolean disabled = false;
    /**
     * Indexes in use: 0 and 3 are integer setting keys for sounds, 5 keys the sound list, 1 and 4
     * wrap error text, 2 prefixes debug output, 6 is the regex replaced by the amount.
     */
    private static final String[] STRINGS;
    Player player;
    Crate crate;
    boolean uniqueRewards = false;
    /**
     * A set, so a reward listed in several matching groups is held once.
     */
    final Set<Reward> permissionRewards;
    HashMap<List<String>, List<Reward>> rewardsByPermission;

    /**
     * A list, so a reward found in several matching groups appears once per group.
     */
    final List<Reward> guaranteedPool;
    HashMap<List<String>, List<Reward>> guaranteedByPermission;
    Reward guaranteedReward;
    int rewardCount = 0;
    /**
     * crateRewards is a working copy that draws empty, leaving the crate's list untouched;
     * selectedRewards starts as the permission rewards and, with uniqueRewards on, grows by each
     * drawn reward.
     */
    List<Reward> crateRewards, selectedRewards = new ArrayList<>();
    /**
     * Display items built by giveReward, in the order rewards were given.
     */
    List<ItemStack> rewardItems = new ArrayList<>();

    // Decodes the obfuscated string table: the first part with key 57, the second with key 46.
    static {
        String[] decoded = new String[7];
        int count = 0;
        setDisabled(false);
        String data = "";
        int length = data.length();
        int chunkLength = '\'';
        int position = -1;
        int key = 57;
        boolean secondPart = false;
        // Each pass cuts a chunk of chunkLength chars just after position and decodes it; the char
        // right after the chunk gives the next chunk's length, until the data ends and the second
        // part is read the same way.
        while (true) {
            position++;
            decoded[count++] = decode(key, unmask(data.substring(position, position + chunkLength)));
            if ((position += chunkLength) < length) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart)
                break;
            secondPart = true;
            data = "";
            length = data.length();
            chunkLength = '!';
            position = -1;
            key = 46;
        }
        STRINGS = decoded;
    }

    public NoAnimation(Crate crate, Player player) {
        permissionRewards = new HashSet<>();

        guaranteedPool = new ArrayList<>();
        crateRewards = new ArrayList<>();

        // With a null crate or player the object keeps empty lists and gives nothing.
        if (crate == null || player == null)
            return;

        this.player = player;
        this.crate = crate;

        this.crateRewards.addAll(crate.getRewards());

        if (crate.hasGuaranteedReward()) {
            guaranteedByPermission = new HashMap<>(crate.getGuaranteedRewards());

            // The break stops at the first permission held, so each matching group adds its
            // rewards once.
            for (List<String> perms : guaranteedByPermission.keySet()) {
                for (String permission : perms)
                    if (player.hasPermission(permission)) {
                        guaranteedPool.addAll(guaranteedByPermission.get(perms));
                        break;
                    }
            }

            guaranteedReward = crate.pickGuaranteedReward(guaranteedPool);
        }

        rewardsByPermission = new HashMap<>(crate.getPermissionRewards());
        uniqueRewards = crate.isUniqueRewards();
        rewardCount = crate.getRewardAmount();

        // Rewards of a permission group are added once, on the first permission the player has.
        for (List<String> perms : rewardsByPermission.keySet()) {
            for (String permission : perms) {
                if (player.hasPermission(permission)) {
                    permissionRewards.addAll(rewardsByPermission.get(perms));
                    break;
                }
            }
        }

        selectedRewards.clear();
        selectedRewards.addAll(permissionRewards);

        // Draws are without replacement: with three crate rewards and rewardCount 5, the first
        // three draws take each crate reward once in random order and the last two go to
        // pickReward.
        for (int i = 0; i < rewardCount; i++) {
            Reward reward;

            if (!this.crateRewards.isEmpty()) {
                reward = this.crateRewards.get(ThreadLocalRandom.current().nextInt(0, this.crateRewards.size()));
                this.crateRewards.remove(reward);
            } else
                reward = crate.pickReward(uniqueRewards ? selectedRewards : new ArrayList<>(permissionRewards));

            if (uniqueRewards)
                selectedRewards.add(reward);

            giveReward(reward);
        }

        if (crate.hasGuaranteedReward() && guaranteedReward != null) // none when the player holds none of the group permissions
            giveReward(guaranteedReward);

        PlayerData playerData = PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId());

        // The opening flag is cleared before rewards are known to be delivered; the crate's stored
        // state is reset only when rerolls are off.
        playerData.setOpeningAt(false, null);
        if (!crate.isRerollEnabled())
            playerData.resetCrate();

        new BukkitRunnable() {
            Location location = player.getLocation();
            int i = 0;

            @Override
            public void run() {

                if (++i > 3) {
                    this.cancel();
                    return;
                }

            }
        }.runTaskLater(MonthlyCrate.getInstance(), 3L);

        List<String> sounds = MonthlyCrate.stringLists.get(STRINGS[5]);
        for (String sound : sounds) {
            if (sound == null || sound.isEmpty())
                continue;

            // Each listed name is matched through XSound and played with two integer settings from
            // the table keys.
            SoundData soundData = new SoundData(XSound.matchXSound(sound).get(), MonthlyCrate.intSettings.get(STRINGS[3]), MonthlyCrate.intSettings.get(STRINGS[0]));

            // Checked per sound, since the player may log out during the loop.
            if (player != null && player.isOnline())
                soundData.play(player, player.getLocation());
        }
    }

    private void giveReward(Reward reward) {
        double amount = 1.0;

        // Min and max both zero means no range, and the amount stays 1.
        if (reward.getMaxAmount() != 0.0 || reward.getMinAmount() != 0.0) {
            double upper = reward.getMaxAmount();
            double lower = reward.getMinAmount();
            amount = lower;

            // For example min 5 and max 3 logs an error; nextLong(5, 4) then throws and the amount
            // stays at 5.
            if (upper < lower)
                MonthlyCrate.errors.add(new StringBuilder().append(STRINGS[1]).append(reward.getPath()).append(STRINGS[4]).toString());

            if (upper > 0.0 && upper != lower) {
                if (reward.isDecimal()) {
                    try {
                        // The bound is exclusive, so adding 0.01 lets a roll, once rounded to two
                        // places, reach the maximum.
                        amount = ThreadLocalRandom.current().nextDouble(lower, upper + 0.01);
                    } catch (Exception e) {
                        if (MonthlyCrate.debug)
                            System.out.println(STRINGS[2] + e.getStackTrace()[0].getLineNumber());
                        if (MonthlyCrate.debug)
                            System.out.println(e);
                    }
                } else {
                    try {
                        // Adding 1 makes the maximum reachable: min 2 and max 5 yields 2, 3, 4 or
                        // 5.
                        amount = ThreadLocalRandom.current().nextLong((long) lower, (long) upper + 1L);
                    } catch (Exception e) {
                        if (MonthlyCrate.debug)
                            System.out.println(STRINGS[2] + e.getStackTrace()[0].getLineNumber());
                        if (MonthlyCrate.debug)
                            System.out.println(e);
                    }
                }
            }
        }

        // round to 2 decimals
        amount = Utils.round(amount, 2);

        ItemStack displayItem = reward.getStack().clone();
        ItemMeta meta = displayItem.getItemMeta();

        if (meta.hasDisplayName()) {
            String nameFormat = displayItem.getItemMeta().getDisplayName();
            // replaceAll treats the table entry as a regex; decimal rewards show the double,
            // others the truncated long.
            meta.setDisplayName(Common.color(nameFormat.replaceAll(STRINGS[6], reward.isDecimal() ? Double.toString(amount) : Long.toString((long) amount))));
        } else
            meta.setDisplayName(Utils.getItemName(displayItem));

        displayItem.setItemMeta(meta);

        String text = displayItem.getItemMeta().getDisplayName().replaceAll(STRINGS[6], reward.isDecimal() ? Double.toString(amount) : Long.toString((long) amount));
        meta.setDisplayName(Common.color(text));

        // The reward receives the same rounded amount shown in the item name.
        reward.giveReward(player, crate, amount);
        rewardItems.add(displayItem);
    }

    public static void setDisabled(boolean disable) {
        disabled = disable;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isEnabled() {
        return !isDisabled();
    }

    /**
     * Only a one-char chunk is altered here, its char XORed with 0xa before decoding.
     */
    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0xa;
        return chars;
    }

    /**
     * Each char is XORed with the key combined with a mask that cycles every seven positions; the
     * result is interned so equal entries share one instance.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
