/*
 * Moves a hologram along a fixed path in the same way as MeteorShowerAnimation$3, and also spawns
 * particles at every step. When the path ends, it only schedules MeteorShowerAnimation$4$1
 * asynchronously three ticks later and cancels itself, with no reward step. The two particle names
 * are built once at class load by splitting a packed string into chunks and decoding each chunk.
 * run picks one of the two names based on Utils.isNewerVersion.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerAnimation$4 extends BukkitRunnable {
   boolean running;
   List<Player> shownPlayers;
   int index;
   final List<Location> locationsList;
   final PacketHologram stand;
   final MeteorShowerAnimation this$0;
   /**
    * Index 1 is used on newer servers and index 0 on older ones.
    */
   private static final String[] texts;

   static {
      // Splits the packed table into length-prefixed chunks and decodes each one.
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = packed.length();
      // The first chunk is 12 chars long. Each later chunk takes its length from the char just
      // before it.
      char chunkLength = '\f';
      int offset = -1;

      while(true) {
         // Starting offset at -1 makes the first chunk cover 0 to 12. If the char at 12 holds a
         // length L, the next chunk then covers 13 to 13+L.
         ++offset;
         decoded[count++] = decodeString(5, toCharArrayKeyed(packed.substring(offset, offset + chunkLength)));
         // The loop ends when the offset reaches or passes the end of the packed string.
         if((offset += chunkLength) >= length) {
            break;
         }

         chunkLength = packed.charAt(offset);
      }

      texts = decoded;
   }

   MeteorShowerAnimation$4(MeteorShowerAnimation animation, List<Location> locations, PacketHologram hologram) {
      this.this$0 = animation;
      this.running = true;
      this.shownPlayers = new ArrayList<>();
      this.index = 0;
      this.locationsList = locations;
      this.stand = hologram;
   }

   @Override
   public void run() {
      // End of path: the landing task is handed off three ticks later, and this task is cancelled.
      if(this.locationsList.size() <= this.index) {
         new MeteorShowerAnimation$4$1(this).runTaskLaterAsynchronously(MonthlyCrate.getInstance(), 3L);
         this.cancel();
         return;
      }

      this.stand.teleport(this.locationsList.get(this.index));
      // Particles are spawned at the current location before index advances, with a count of 2 per
      // step.
      AnimationHelper.spawnParticles(this.locationsList.get(this.index), Utils.isNewerVersion()?texts[1]:null, Utils.isNewerVersion()?null:texts[0], 2);
      ++this.index;
      this.stand.update();

      Set<Player> viewers = this.this$0.getViewers();
      if(this.this$0.player != null && this.this$0.player.isOnline()) {
         viewers.add(this.this$0.player);
      }

      viewers.forEach(player -> {
         if(player == null || !player.isOnline()) {
            return;
         }

         // When a player is first seen, they get the stand by packet show if it is visible, or by
         // hologram show if it is hidden.
         if(!this.shownPlayers.contains(player)) {
            if(!this.stand.isHidden()) {
               this.this$0.packets.show(player, this.stand.getId());
            } else {
               this.stand.show(player, true);
            }

            this.shownPlayers.add(player);
         } else if(!this.stand.isHidden()) {
            this.this$0.packets.show(player, this.stand.getId());
         } else if(this.running) {
            this.stand.show(player, true);
         } else {
            this.stand.hide(player);
         }
      });

      // running is cleared after the first run, so later runs hide a hidden stand rather than show
      // it.
      if(this.running) {
         this.running = false;
      }
   }

   private static char[] toCharArrayKeyed(String value) {
      char[] chars = value.toCharArray();
      // Only an array shorter than two chars has its first char XORed with 0x26.
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0x26);
      }

      return chars;
   }

   // Decodes an obfuscated string constant.
   private static String decodeString(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 96;
            break;
         case 1:
            mask = 86;
            break;
         case 2:
            mask = 105;
            break;
         case 3:
            mask = 52;
            break;
         case 4:
            mask = 5;
            break;
         case 5:
            mask = 14;
            break;
         default:
            mask = 38;
         }

         // Each char is XORed with the key combined with its position's mask, and the masks repeat
         // every seven chars.
         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
