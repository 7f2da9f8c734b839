/*
 * Runs when the knight crate animation ends: if the crate allows rerolls it opens a RerollReward
 * menu of the rewards and their display items, otherwise it gives each reward and calls
 * Utils.giveRewards.
 */
package me.PM2.AdvancedCrates.animations.knight;

import java.util.ArrayList;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class KnightCrate$3 extends BukkitRunnable {
  final KnightCrate animation;
  /**
   * Built once at class load by passing a char array through decrypt with key 60, then used as the
   * reroll menu's label.
   */
  private static final String rerollLabel = decrypt(60, toChars(""));

  KnightCrate$3(KnightCrate animation) {
    this.animation = animation;
  }

  @Override
  public void run() {
    if (animation.crate.isRerollEnabled()) {
      ArrayList items = new ArrayList<>();
      animation.rewards.forEach(reward -> items.add(reward.getDisplayBuilder().build()));
      new RerollReward(animation.player,
          null,
          rerollLabel,
          animation.crate,
          animation.rewards,
          items,
          true).open();
      // This branch only opens the menu and gives nothing itself.
      return;
    }

    animation.rewards.forEach(reward -> reward.giveReward(animation.player, animation.crate, 0.0));
    Utils.giveRewards(animation.crate, animation.rewards, animation.player);
  }

  private static char[] toChars(String value) {
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x1e;
    }
    return chars;
  }

  // XORs every character with the key and a repeating seven-value mask
  private static String decrypt(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 89;
          break;
        case 1:
          mask = 98;
          break;
        case 2:
          mask = 105;
          break;
        case 3:
          mask = 94;
          break;
        case 4:
          mask = 23;
          break;
        case 5:
          mask = 19;
          break;
        default:
          mask = 30;
          break;
      }
      // The key and mask are XORed first; at index 0 with key 60 the mask 89 gives 60 ^ 89 = 101,
      // and the same call run twice restores the input.
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
