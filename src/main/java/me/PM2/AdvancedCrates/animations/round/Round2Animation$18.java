/*
 * Finishes a crate opening for a Round2Animation once its spin ends, run as a Bukkit task. When
 * the crate allows rerolls it only schedules Round2Animation$18$1; otherwise it runs every
 * configured reward action, gives the rewards and may close the animation. In both cases it then
 * drops all viewers, restores what the player sees at the crate block, and lowers the shared
 * counters kept as static fields on MonthlyCrate. The per-player state in PlayerData is cleared
 * last, and the crate data is reset only when rerolls are off.
 */
package me.PM2.AdvancedCrates.animations.round;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class Round2Animation$18 extends BukkitRunnable {
   /**
    * Rewards handed to Utils.giveRewards; they are used only on the non-reroll path.
    */
   final List rewards;
   /**
    * Enclosing animation whose crate, player, location, viewers and flags this task reads.
    */
   final Round2Animation outer;
   private static final String[] STRINGS;

   Round2Animation$18(Round2Animation animation, List rewards) {
      super();
      this.outer = animation;
      this.rewards = rewards;
   }

   // Decodes the packed string table: the first block uses key 54, the second key 24.
   static {
      String[] decoded = new String[6];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0080';
      // Each chunk's length is the char just before it, so offset starts at -1 and is stepped past
      // that length char before each substring.
      int offset = -1;
      blocks:
      while (true) {
         int key = 54;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         // Stage -1 handles the first block; when it runs out, packed is replaced by the second
         // block and stage 0 decodes the rest until STRINGS is set.
         int stage = -1;
         while (true) {
            String value = decode(key, toXoredChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(offset);
                     break;
                  }
                  STRINGS = decoded;
                  break blocks;
               default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(offset);
                     continue blocks;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\r';
                  offset = -1;
                  break;
            }
            key = 24;
            offset++;
            chunk = packed.substring(offset, offset + chunkLength);
            stage = 0;
         }
      }
   }

   @Override
   public void run() {
      Crate crate = this.outer.crate;
      if (crate.isRerollEnabled()) {
         new Round2Animation$18$1(this).runTask(MonthlyCrate.getInstance());
      } else {
         // Each action is a list in which index 0 holds commands, index 1 player messages, index 2
         // broadcast messages, index 3 the pair [max, min] as strings, and index 4 a permission.
         HashMap rewardActions = crate.getRewardActions();
         if (rewardActions != null && !rewardActions.isEmpty()) {
            for (String key : (Set<String>) rewardActions.keySet()) {
               List action = (List) rewardActions.get(key);
               List commands = (List) action.get(0);
               List playerMessages = (List) action.get(1);
               List broadcastMessages = (List) action.get(2);
               long max = Long.parseLong((String) ((List) action.get(3)).get(0));
               long min = Long.parseLong((String) ((List) action.get(3)).get(1));
               long amount = min;
               // Only records a config error; processing still goes on with amount equal to min.
               if (max < min) {
                  MonthlyCrate.errors.add(STRINGS[0] + this.outer.crateName + STRINGS[1] + key + "");
               }

               // Pick a random amount in [min, max] when a range is configured.
               if (max > 0L && max != min) {
                  try {
                     amount = ThreadLocalRandom.current().nextLong(min, max + 1L);
                  } catch (Exception e) {
                     if (MonthlyCrate.debug) {
                        System.out.println(e);
                     }
                  }
               }

               if (playerMessages != null) {
                  for (String message : (List<String>) playerMessages) {
                     // Three patterns from the string table are each replaced with the opening
                     // player's name.
                     Common.tell(this.outer.player, message.replaceAll(STRINGS[5], this.outer.player.getName())
                           .replaceAll(STRINGS[4], this.outer.player.getName())
                           .replaceAll(STRINGS[3], this.outer.player.getName()));
                  }
               }

               if (broadcastMessages != null) {
                  for (Player online : Bukkit.getOnlinePlayers()) {
                     for (String message : (List<String>) broadcastMessages) {
                        // Here the patterns take each recipient's own name, not the opener's.
                        Common.tell(online, message.replaceAll(STRINGS[5], online.getName())
                              .replaceAll(STRINGS[4], online.getName())
                              .replaceAll(STRINGS[3], online.getName()));
                     }
                  }
               }

               String permission = (String) ((List) action.get(4)).get(0);
               // Commands run in a separate scheduled task that receives the permission and the
               // chosen amount.
               new Round2Animation$18$2(this, commands, permission, amount).runTask(MonthlyCrate.getInstance());
            }
         }

         Utils.giveRewards(this.outer.crate, this.rewards, this.outer.player);
         if (this.outer.autoClose) {
            this.outer.close();
         }
      }

      this.outer.viewers.forEach(viewer -> this.outer.removeViewer(viewer));

      Material type;
      Material headMaterial;
      // Both branches read the block type the same way; only the head material differs by server
      // version.
      if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
         type = this.outer.crateLocation.getBlock().getType();
         headMaterial = XMaterial.PLAYER_HEAD.parseMaterial();
      } else {
         type = this.outer.crateLocation.getBlock().getType();
         headMaterial = Material.valueOf(STRINGS[2]);
      }

      // A head block is refreshed through headUpdater; any other block is resent to the player
      // with its current type and data.
      if (type == headMaterial) {
         this.outer.headUpdater.update(this.outer.player, this.outer.crateLocation);
      } else {
         this.outer.player.sendBlockChange(this.outer.crateLocation, this.outer.crateLocation.getBlock().getType(), this.outer.crateLocation.getBlock().getData());
      }

      // Counts animations across all players, so it is lowered once per finished animation.
      MonthlyCrate.runningAnimations--;
      if (MonthlyCrate.openCounts.containsKey(this.outer.player.getUniqueId())) {
         int remaining = MonthlyCrate.openCounts.get(this.outer.player.getUniqueId());
         // A stored count of zero is left unchanged.
         if (remaining != 0) {
            MonthlyCrate.openCounts.put(this.outer.player.getUniqueId(),
                  MonthlyCrate.openCounts.get(this.outer.player.getUniqueId()).intValue() - 1);
         }
      }

      PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getInstance(), this.outer.player.getUniqueId());
      data.setOpeningAt(false, this.outer.crateLocation);
      // With rerolls on, the crate data is kept so that the reroll task can use it.
      if (!this.outer.crate.isRerollEnabled()) {
         data.resetCrate();
      }
   }

   private static char[] toXoredChars(String value) {
      char[] chars = value.toCharArray();
      // Only single-char chunks get this extra XOR with 122; longer arrays are returned unchanged.
      if (chars.length < 2) {
         chars[0] = (char) (chars[0] ^ 122);
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      int length = chars.length;

      // Each char is XORed with key ^ mask, and the mask cycles through seven values by index; for
      // example, at index 8 the mask is 91, so with key 54 the XOR value is 109.
      for (int index = 0; length > index; ++index) {
         int mask;
         switch (index % 7) {
         case 0:
            mask = 26;
            break;
         case 1:
            mask = 91;
            break;
         case 2:
            mask = 22;
            break;
         case 3:
            mask = 108;
            break;
         case 4:
            mask = 29;
            break;
         case 5:
            mask = 38;
            break;
         default:
            mask = 122;
            break;
         }

         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }

      // Interning returns the canonical String instance for the decoded text.
      return new String(chars).intern();
   }
}
