/*
 * Scheduled task that runs after a quick crate animation to reveal the crate holograms again and
 * hand out the won rewards. It shows every crate hologram to each online player through the packet
 * handler and then destroys the animation's packet holograms. With reroll enabled it opens a
 * RerollReward GUI for the user with the rewards and their built display items. Otherwise it gives
 * each reward directly and passes the list to Utils.giveRewards.
 */
package me.PM2.AdvancedCrates.animations.quick;

import java.util.ArrayList;
import java.util.Iterator;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class QuickCrate$3 extends BukkitRunnable {
   final QuickCrate quickCrate;
   private static final String REROLL_TITLE = decode(20, toChars(""));

   QuickCrate$3(QuickCrate quickCrate) {
      this.quickCrate = quickCrate;
   }

   @Override
   public void run() {
      Iterator<? extends Player> iterator = Bukkit.getOnlinePlayers().iterator();
      while (iterator.hasNext()) {
         Player player = iterator.next();
         this.quickCrate.getCrateHolograms().forEach(hologram -> this.quickCrate.packets.show(player, hologram.getId()));
      }

      this.quickCrate.getPacketHolograms().forEach(hologram -> hologram.destroy());

      if (this.quickCrate.crate.isRerollEnabled()) {
         ArrayList list = new ArrayList<>();
         this.quickCrate.rewards.forEach(reward -> list.add(reward.getDisplayBuilder().build()));
         // The return skips the direct giving below, so with reroll enabled the rewards go only to
         // the RerollReward GUI.
         new RerollReward(this.quickCrate.user, null, REROLL_TITLE, this.quickCrate.crate, this.quickCrate.rewards, list, true).open();
         return;
      }

      // Each reward's own giveReward runs first, with 0.0 as its third argument, and then
      // Utils.giveRewards receives the whole list.
      this.quickCrate.rewards.forEach(reward -> reward.giveReward(this.quickCrate.user, this.quickCrate.crate, 0.0D));
      Utils.giveRewards(this.quickCrate.crate, this.quickCrate.rewards, this.quickCrate.user);
   }

   /**
    * Turns the string into a char array and XORs its first char with 0x4b only when the array is
    * shorter than two chars; longer input passes through unchanged.
    */
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x4b;
      }
      return chars;
   }

   // Reverses the XOR encoding of the string constant
   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         // The mask cycles through seven fixed values by index modulo 7, and each char is XORed
         // with the key combined by XOR with that mask; the resulting string is interned.
         switch (i % 7) {
            case 0:
               mask = 47;
               break;
            case 1:
               mask = 53;
               break;
            case 2:
               mask = 102;
               break;
            case 3:
               mask = 44;
               break;
            case 4:
               mask = 12;
               break;
            case 5:
               mask = 113;
               break;
            default:
               mask = 75;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
