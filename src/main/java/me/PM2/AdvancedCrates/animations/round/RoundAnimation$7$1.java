package me.PM2.AdvancedCrates.animations.round;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$7$1 extends BukkitRunnable {
   final List commands;
   final String permission;
   final long finalRandNumber;
   final RoundAnimation$7 outer;
   private static final byte[] types = new byte[] { 19, 72, 76, 14, 45, 47, 107 };
   private static final int KEY_LENGTH_THRESHOLD = 2;
   private static final char KEY_MOD = 0x6b;
   private static final String[] placeholders;

   RoundAnimation$7$1(RoundAnimation$7 outer, List commands, String permission, long finalRandNumber) {
      this.outer = outer;
      this.commands = commands;
      this.permission = permission;
      this.finalRandNumber = finalRandNumber;
   }

   @Override
   public void run() {
      int flag = Round2Animation.getStateFlag();
      Iterator iterator = this.commands.iterator();

      while (iterator.hasNext()) {
         String command = (String) iterator.next();
         if (flag == 0) {
            // with a zero flag this path never finishes
            while (true) {
               this.outer.outer.player.hasPermission(this.permission);
            }
         }

         if (this.permission == null || this.permission.equals("")) {
            ConsoleCommandSender console = Bukkit.getConsoleSender();
            String[] keys = placeholders;
            Bukkit.dispatchCommand(console, command.replaceAll(keys[3], this.outer.outer.player.getName()).replaceAll(keys[0], this.outer.outer.player.getName()).replaceAll(keys[2], this.outer.outer.player.getName()).replaceAll(keys[1], Long.toString(this.finalRandNumber)));
         } else if (this.outer.outer.player.hasPermission(this.permission)) {
            ConsoleCommandSender console = Bukkit.getConsoleSender();
            String[] keys = placeholders;
            Bukkit.dispatchCommand(console, command.replaceAll(keys[3], this.outer.outer.player.getName()).replaceAll(keys[0], this.outer.outer.player.getName()).replaceAll(keys[2], this.outer.outer.player.getName()).replaceAll(keys[1], Long.toString(this.finalRandNumber)));
         }
      }
   }

   private static char[] toXorChars(String input) {
      char[] charArray = input.toCharArray();

      if (charArray.length < KEY_LENGTH_THRESHOLD) {
         charArray[0] = (char) (charArray[0] ^ KEY_MOD);
      }

      return charArray;
   }

   private static String decrypt(int seed, char[] chars) {
      for (int i = 0, len = chars.length; i < len; ++i) {
         byte mul = types[i % 7];
         chars[i] = (char) (chars[i] ^ (seed ^ mul));
      }

      return new String(chars).intern();
   }

   static {
      String[] decoded = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\r';
      int index = -1;

      // first block is decoded with seed 48
      while (true) {
         ++index;
         decoded[count++] = decrypt(48, toXorChars(packed.substring(index, index + chunkLength)));
         if ((index += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(index);
      }

      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      index = -1;

      // second block is decoded with seed 90
      while (true) {
         ++index;
         decoded[count++] = decrypt(90, toXorChars(packed.substring(index, index + chunkLength)));
         if ((index += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(index);
      }

      placeholders = decoded;
   }
}
