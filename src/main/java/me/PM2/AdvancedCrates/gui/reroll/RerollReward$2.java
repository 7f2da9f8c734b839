/*
 * Runs as a scheduled task for the reroll menu: it hides each hologram the crate reports for this
 * player at the crate block's location, then may show that player air in place of the block. It
 * reads the player, crate and block through the RerollReward passed to its constructor.
 */
package me.PM2.AdvancedCrates.gui.reroll;

import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

class RerollReward$2 extends BukkitRunnable {

    final RerollReward reroll;

    /**
     * Computed once at class load by running the stored text through toKeyChars and then
     * decryptString with digit 2.
     */
    private static final String requiredValue = decryptString(2, toKeyChars(""));

    @Override
    public void run() {
        this.reroll.crate.getHolograms(this.reroll.player.getUniqueId(), this.reroll.crateBlock.getLocation()).forEach(hologram -> {
            this.reroll.crate.getHologramHandler().hide(this.reroll.player, hologram.getId());
        });
        // The check ignores case. sendBlockChange changes only this player's view, so the world
        // block itself is left as it is.
        if (this.reroll.crateBlock.getLocation().getBlock().getType() == Material.AIR
                || this.reroll.crate.getOpeningType().equalsIgnoreCase(requiredValue))
            this.reroll.player.sendBlockChange(this.reroll.crateBlock.getLocation(), Material.AIR, (byte) 0);
    }

    private static RuntimeException rethrowUnchecked(RuntimeException exception) {
        return exception;
    }

    private static char[] toKeyChars(String entry) {
        char[] chars = entry.toCharArray();
        // A one-character entry gets an extra XOR with 0x12 before decryptString runs.
        if (chars.length < 2)
            chars[0] = (char) (chars[0] ^ 0x12);
        return chars;
    }

    // XOR-decodes an obfuscated string constant in place
    private static String decryptString(int digit, char[] values) {
        int dec = 0;
        while (values.length > dec) {
            int key;
            // The key cycles through seven values by index mod 7, and each char is XORed with
            // digit ^ key. With digit 2, index 0 uses 2 ^ 116 = 118.
            switch (dec % 7) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 72;
                    break;
                case 4:
                    key = 13;
                    break;
                case 5:
                    key = 57;
                    break;
                default:
                    key = 18;
                    break;
            }
            values[dec] = (char) (values[dec] ^ (digit ^ key));
            dec++;
        }
        // Interning returns the pooled instance, so equal results share one object.
        return new String(values).intern();
    }

    RerollReward$2(RerollReward rerollReward) {
        this.reroll = rerollReward;
    }

}
