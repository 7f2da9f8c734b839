/*
 * Runs once, three ticks after the path of MeteorShowerAnimation$4 ends. It spawns particles at
 * the final location and sends the stand's id again to each player in shownPlayers. If the
 * animation still has textures, it applies the first one to the shared headItem, spawns a head at
 * headLocation, stores it in headHologram and removes that texture. Each run of this task
 * therefore uses up the next texture in list order.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerAnimation$4$1 extends BukkitRunnable {
   final MeteorShowerAnimation$4 this$1;
   private static final String text = decodeString(68, toCharArrayKeyed(""));

   MeteorShowerAnimation$4$1(MeteorShowerAnimation$4 outer) {
      this.this$1 = outer;
   }

   @Override
   public void run() {
      Location location = this.this$1.locationsList.get(this.this$1.locationsList.size() - 1);
      AnimationHelper.spawnParticles(location, Utils.isNewerVersion()?text:null, Utils.isNewerVersion()?null:text, 1);
      PacketHologram hologram = this.this$1.stand;
      this.this$1.shownPlayers.forEach((player) -> {
         this.this$1.this$0.packets.show(player, hologram.getId());
      });
      // With no textures left, no head is spawned.
      if(this.this$1.this$0.textures.isEmpty()) {
         return;
      }

      // The texture must be applied before spawnHead, so that the spawned head carries it.
      new SkullProfile(this.this$1.this$0.textures.get(0)).applyToItem(this.this$1.this$0.headItem);
      this.this$1.this$0.headHologram = this.this$1.this$0.packets.spawnHead(this.this$1.this$0.headLocation, this.this$1.this$0.headItem);
      // Removing index 0 moves the next texture to the front for the following run.
      this.this$1.this$0.textures.remove(0);
   }

   private static char[] toCharArrayKeyed(String value) {
      char[] chars = value.toCharArray();
      // Only an array shorter than two chars has its first char XORed with 0x20.
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0x20);
      }

      return chars;
   }

   // Decodes an obfuscated string constant.
   private static String decodeString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 73;
            break;
         case 1:
            mask = 21;
            break;
         case 2:
            mask = 95;
            break;
         case 3:
            mask = 61;
            break;
         case 4:
            mask = 25;
            break;
         case 5:
            mask = 106;
            break;
         default:
            mask = 32;
         }

         // Each char is XORed with the key combined with its position's mask, and the masks repeat
         // every seven chars.
         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
