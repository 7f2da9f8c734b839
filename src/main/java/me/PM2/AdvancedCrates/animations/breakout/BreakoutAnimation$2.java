/*
 * Task that reveals the breakout prize stage. It spawns particles above the hologram, refreshes
 * the hologram and shows it to every viewer. It then fills the reward list from the crate and
 * builds one packet item per reward. The spawn and destroy packets for each item go into the
 * animation's shared lists. The finished flag is set only when the item loop completes. TEXTS is
 * built once at class load by the static block, which splits the packed constant into parts and
 * decodes each part with decrypt.
 */
package me.PM2.AdvancedCrates.animations.breakout;

import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class BreakoutAnimation$2
extends BukkitRunnable {
    final BreakoutAnimation this$0;
    /**
     * Holds two decoded values. run() passes TEXTS[1] on newer server versions and TEXTS[0]
     * otherwise.
     */
    private static final String[] TEXTS;

    static {
        // The packed constant holds length-prefixed encoded parts
        String[] decoded = new String[2];
        // Next free slot in decoded; each part read fills one slot.
        int count = 0;
        String packed = "";
        int length = "".length();
        // The first part's length comes from this initial value, 12, rather than from the packed
        // text.
        char partLength = '\f';
        // Starts at -1 so that the pos++ at the top of the loop lands on index 0 for the first
        // part, and on the first character after a length marker for later parts.
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decrypt(33, toChars(packed.substring(pos, pos + partLength)));
            // Example: the first part spans chars 0 to 11, so pos becomes 12. If that is still
            // inside the text, char 12 is the next part's length, and the next part starts at 13
            // after pos++.
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        TEXTS = decoded;
    }

    BreakoutAnimation$2(BreakoutAnimation breakoutAnimation) {
        this.this$0 = breakoutAnimation;
    }

    @Override
    public void run() {
        // Read once, so both loops below follow the same flag value for this run.
        boolean bl = BreakoutAnimation.getFlag();
        // Particles appear one block above the hologram. Only one of the two text arguments is
        // non-null, chosen by server version, and 20 is passed as the count argument.
        AnimationHelper.spawnParticles(this.this$0.hologram.getLocation().add(0.0, 1.0, 0.0), Utils.isNewerVersion() ? TEXTS[1] : null, !Utils.isNewerVersion() ? TEXTS[0] : null, 20);
        this.this$0.hologram.update();
        this.this$0.viewers.forEach(player -> this.this$0.packets.show(player, this.this$0.hologram.getId()));
        this.this$0.hologram.show();
        // Picks getRewardAmount() rewards, each drawn with the permitted set. When the flag is
        // false the loop breaks before adding anything.
        for (int i = 0; i < this.this$0.crate.getRewardAmount(); ++i) {
            if (!bl) break;
            this.this$0.rewards.add(this.this$0.crate.pickReward(this.this$0.permitted));
        }
        for (Reward reward : this.this$0.rewards) {
            // Each item spawns at the block centre (+0.5 on x and z), one block up.
            Object entity = this.this$0.packets.spawnItem(this.this$0.location.clone().add(0.5, 1.0, 0.5), reward.getStack(), false, true);
            this.this$0.entities.add(entity);
            // Spawn, metadata and move packets are queued in that order for each entity. The
            // matching destroy packet goes in a separate list so the items can be removed later.
            this.this$0.spawnPackets.add(this.this$0.packets.getSpawnPacket(entity));
            this.this$0.spawnPackets.add(this.this$0.packets.getMetadataPacket(entity));
            this.this$0.spawnPackets.add(this.this$0.packets.getMovePacket(entity));
            this.this$0.destroyPackets.add(this.this$0.packets.getDestroyPacket(entity));
            // When the flag is false, the method returns after the first reward and finished stays
            // unset.
            if (!bl) return;
        }
        // Marks the stage done only after every reward has its item and packets.
        this.this$0.finished = true;
    }

    /**
     * An array shorter than 2 chars has its first char XORed with 0x60 before decrypt sees it.
     * Longer arrays pass through unchanged.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x60;
        }
        return chars;
    }

    // XOR-decodes an encoded constant with a rotating key
    private static String decrypt(int seed, char[] chars) {
        // The key cycles through seven cases by index % 7. For example, index 9 uses the case-2
        // key and index 7 wraps back to case 0.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 99;
                    break;
                case 4:
                    key = 82;
                    break;
                case 5:
                    key = 17;
                    break;
                default:
                    key = 96;
                    break;
            }
            // Each char is XORed with seed ^ key, so the same seed and key cycle applied again
            // restore the input.
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
