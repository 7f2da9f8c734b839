package me.PM2.AdvancedCrates.animations.reveal;

import java.util.Arrays;
import java.util.HashSet;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$1$2 extends BukkitRunnable {

   final RevealAnimation$1 this$0;
   private static final String[] NAMES;

   // Decodes the packed string table: each chunk is prefixed by its length
   static {
      String[] decoded = new String[2];
      int index = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u0003';
      int offset = -1;
      while(true) {
         offset++;
         String value = decode(106, unmask(packed.substring(offset, offset + chunk)));
         decoded[index++] = value;
         if((offset += chunk) >= length) {
            break;
         }
         chunk = packed.charAt(offset);
      }
      NAMES = decoded;
   }


   RevealAnimation$1$2(RevealAnimation$1 task) {
      this.this$0 = task;
   }

   public void run() {
      this.this$0.animation.done = true;
      this.this$0.animation.started = true;
      if(this.this$0.crate.getPlayerLocations().containsKey(this.this$0.player.getUniqueId()) && this.this$0.crate.getPlayerLocations().get(this.this$0.player.getUniqueId()).contains(this.this$0.animation.location)) {
         if(this.this$0.crate.getOpenedLocations().containsKey(this.this$0.player.getUniqueId())) {
            this.this$0.crate.getOpenedLocations().get(this.this$0.player.getUniqueId()).add(this.this$0.animation.location);
         } else {
            this.this$0.crate.getOpenedLocations().put(this.this$0.player.getUniqueId(), new HashSet(Arrays.asList(new Location[]{this.this$0.animation.location})));
         }
      }

      --MonthlyCrate.runningAnimations;

      if(!this.this$0.crate.getBlockMode().isEmpty() && (this.this$0.crate.getBlockMode().equalsIgnoreCase(NAMES[1]) || this.this$0.crate.getBlockMode().equalsIgnoreCase(NAMES[0]))) {
         this.this$0.crate.getTracker().release(this.this$0.animation.location);
      }

      if(MonthlyCrate.openCounts.containsKey(this.this$0.player.getUniqueId()) && MonthlyCrate.openCounts.get(this.this$0.player.getUniqueId()) != 0) {
         MonthlyCrate.openCounts.put(this.this$0.player.getUniqueId(), MonthlyCrate.openCounts.get(this.this$0.player.getUniqueId()) - 1);
      }

      PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getInstance(), this.this$0.player.getUniqueId());
      data.setOpeningAt(false, this.this$0.animation.location);
      if(!this.this$0.crate.isRerollEnabled()) {
         data.resetCrate();
      }

      this.this$0.animation.viewers.forEach(viewer -> {
         if(!this.this$0.crate.getPlayerLocations().containsKey(viewer.getUniqueId())) {
            return;
         }
         if(!this.this$0.crate.getPlayerLocations().get(viewer.getUniqueId()).contains(this.this$0.animation.location)) {
            return;
         }

         if(this.this$0.crate.getOpenedLocations().containsKey(viewer.getUniqueId())) {
            if(!this.this$0.crate.getOpenedLocations().get(viewer.getUniqueId()).contains(this.this$0.animation.location)) {
               this.this$0.crate.getOpenedLocations().get(viewer.getUniqueId()).add(this.this$0.animation.location);
            }
            return;
         }

         // no entry yet: store a fresh set
         this.this$0.crate.getOpenedLocations().put(viewer.getUniqueId(), new HashSet(Arrays.asList(new Location[]{this.this$0.animation.location})));
      });
      this.this$0.animation.end();
   }

   private static char[] unmask(String value) {
      char[] chars = value.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 0x19;
      }
      return chars;
   }

   private static String decode(int seed, char[] chars) {
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 7) {
         case 0:
            key = 101;
            break;
         case 1:
            key = 7;
            break;
         case 2:
            key = 51;
            break;
         case 3:
            key = 105;
            break;
         case 4:
            key = 45;
            break;
         case 5:
            key = 84;
            break;
         default:
            key = 25;
         }
         chars[i] = (char)(chars[i] ^ (seed ^ key));
      }
      return new String(chars).intern();
   }
}
