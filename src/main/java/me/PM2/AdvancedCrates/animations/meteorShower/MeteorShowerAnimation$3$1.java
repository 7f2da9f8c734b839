/*
 * Runs once, three ticks after the path ends, to play the landing effect for the meteor path in
 * MeteorShowerAnimation$3. It spawns particles at the last location of the path and sends the
 * hologram's id again to every player in the parent task's shownPlayers. The particle name is
 * built once at class load by passing a fixed string through toCharArrayKeyed and then
 * decodeString.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerAnimation$3$1 extends BukkitRunnable {
   final MeteorShowerAnimation$3 this$1;
   private static final String text = decodeString(53, toCharArrayKeyed(""));

   MeteorShowerAnimation$3$1(MeteorShowerAnimation$3 outer) {
      this.this$1 = outer;
   }

   @Override
   public void run() {
      // The landing point is the last element of the parent's path, so that list must not be empty
      // when this runs.
      Location location = this.this$1.locationsList.get(this.this$1.locationsList.size() - 1);
      // Only one of the two name arguments is non-null, and Utils.isNewerVersion decides which
      // one; the count is 1.
      AnimationHelper.spawnParticles(location, Utils.isNewerVersion()?text:null, Utils.isNewerVersion()?null:text, 1);
      PacketHologram hologram = this.this$1.stand;
      this.this$1.shownPlayers.forEach((player) -> {
         this.this$1.this$0.packets.show(player, hologram.getId());
      });
   }

   /**
    * Only an array shorter than two chars has its first char XORed with 0x1f.
    */
   private static char[] toCharArrayKeyed(String value) {
      char[] chars = value.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0x1f);
      }

      return chars;
   }

   // Decodes an obfuscated string constant.
   private static String decodeString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 54;
            break;
         case 1:
            mask = 82;
            break;
         case 2:
            mask = 109;
            break;
         case 3:
            mask = 14;
            break;
         case 4:
            mask = 47;
            break;
         case 5:
            mask = 11;
            break;
         default:
            mask = 31;
         }

         // Each char is XORed with the key combined with the mask for its position, and the masks
         // repeat every seven chars.
         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
