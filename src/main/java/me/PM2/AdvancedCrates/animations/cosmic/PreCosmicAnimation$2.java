/*
 * Runnable task that, when run, spawns the reward entry and its reward stand for a
 * PreCosmicAnimation and places the entry on a shared scoreboard team, creating the team on first
 * use. It then builds three holograms, calls finish(), and hands the entry, stand, holograms and
 * the animation's other state to a CosmicAnimation. That CosmicAnimation is scheduled to run every
 * tick and is tracked in MonthlyCrate.runningTasks.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Team;

class PreCosmicAnimation$2
extends BukkitRunnable {
    final Location val$spawnLoc;
    final ItemStack val$finalEchest;
    final PreCosmicAnimation this$0;
    /**
     * Holds three strings filled once at class load. Indexes 0 and 2 are dispatched as console
     * commands, and index 1 is the team name looked up on the main scoreboard.
     */
    private static final String[] lookupStrings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '+';
        int offset = -1;
        while (true) {
            ++offset;
            String value = decode(37, toChars(packed.substring(offset, offset + chunkLength)));
            decoded[count++] = value;
            // The loop ends once the offset reaches the end of the packed text. Otherwise, the
            // char at the new offset gives the length of the next chunk.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        lookupStrings = decoded;
    }

    PreCosmicAnimation$2(PreCosmicAnimation animation, Location location, ItemStack itemStack) {
        this.this$0 = animation;
        this.val$spawnLoc = location;
        this.val$finalEchest = itemStack;
    }

    @Override
    public void run() {
        // The entry must be spawned first, because the team entry, the reward stand and two of the
        // holograms below all take it as input.
        this.this$0.entry = this.this$0.helper.spawnEntry(this.val$spawnLoc);
        // The team is set up lazily. Only while the shared MonthlyCrate.team is null do the two
        // commands run and the team get looked up, and later runs reuse the cached value.
        if (MonthlyCrate.team == null) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), lookupStrings[2]);
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), lookupStrings[0]);
            MonthlyCrate.team = Bukkit.getScoreboardManager().getMainScoreboard().getTeam(lookupStrings[1]);
        }
        Team team = MonthlyCrate.team;
        // getTeam returns null when no team has that name, so the entry is added only if the
        // lookup succeeded.
        if (team != null) {
            team.addEntry(this.this$0.helper.getEntryName(this.this$0.entry));
        }
        this.this$0.armorStandReward = this.this$0.helper.spawnRewardStand(this.this$0.entry);
        MonthlyCrate.spawnedStands.add(this.this$0.armorStandReward);
        // The holograms are appended in a fixed order: reward stand, entry, then the item shown
        // over the entry.
        this.this$0.holograms.add(this.this$0.helper.createStandHologram(this.this$0.armorStandReward));
        this.this$0.holograms.add(this.this$0.helper.createEntryHologram(this.this$0.entry));
        this.this$0.holograms.add(this.this$0.helper.createItemHologram(this.this$0.entry, this.val$finalEchest));
        this.this$0.finish();
        RepeatingTaskHelper repeatingTaskHelper = new RepeatingTaskHelper();
        // CosmicAnimation repeats every tick with no delay. Its id is stored in the helper it
        // receives only after scheduling returns. It gets both a clone shifted by -0.2 x and +0.7
        // z and the unshifted location.
        repeatingTaskHelper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), new CosmicAnimation(repeatingTaskHelper, this.this$0.crateKey, this.this$0.crateBlock, this.this$0.rewardPool, this.this$0.location.clone().add(-0.2, 0.0, 0.7), this.this$0.displayItem, this.this$0.entry, this.this$0.armorStandReward, this.this$0.player, this.this$0.helper, this.this$0.holograms, this.this$0.location, this.this$0.height), 0L, 1L));
        MonthlyCrate.runningTasks.add(repeatingTaskHelper);
    }

    /**
     * A single-char value gets an extra XOR with 0x29 before decode, while longer values pass
     * through unchanged.
     */
    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x29;
        }
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, where mask cycles through seven values by index mod 7.
     * For example, index 0 and index 7 both use 37 ^ 34 = 7.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; ++index) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 13;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
