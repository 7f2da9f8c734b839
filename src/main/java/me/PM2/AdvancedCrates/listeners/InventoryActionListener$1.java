/*
 * Runs a reward's command as the server console: the player's name and a number are substituted
 * into the command text through regex replacements, and the result is dispatched. The patterns
 * come from a static table that is built once at class load and read only in run. The number is
 * written either as a whole number or as a decimal, depending on the reward and on the state keys
 * returned by CrateHitListener.
 */
package me.PM2.AdvancedCrates.listeners;

import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class InventoryActionListener$1 extends BukkitRunnable {
   /**
    * These values are captured at construction and read only in run. The command string is used as
    * a template for replaceAll, so its patterns are matched as regular expressions.
    */
   final String val$command;
   final Player val$player;
   final Reward val$reward;
   final double val$rand;
   final InventoryActionListener listener;
   /**
    * Holds six entries, filled in order by the two loops in the static block. run reads every
    * index from 0 to 5.
    */
   private static final String[] STRINGS;

   // placeholder patterns, decoded once at class load
   static {
      String[] decoded = new String[6];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 21;
      int index = -1;

      while(true) {
         ++index;
         decoded[count++] = decodeString(127, decodeChars(packed.substring(index, index + chunkLength)));
         index += chunkLength;
         if(index >= packedLength) {
            break;
         }

         // The character that follows each chunk gives the length of the next chunk, and the next
         // pass of the loop skips over that character.
         chunkLength = packed.charAt(index);
      }

      packed = "";
      packedLength = packed.length();
      chunkLength = 15;
      index = -1;

      while(true) {
         ++index;
         decoded[count++] = decodeString(62, decodeChars(packed.substring(index, index + chunkLength)));
         index += chunkLength;
         if(index >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(index);
      }

      STRINGS = decoded;
   }

   public InventoryActionListener$1(InventoryActionListener listener, String command, Player player, Reward reward, double rand) {
      this.listener = listener;
      this.val$command = command;
      this.val$player = player;
      this.val$reward = reward;
      this.val$rand = rand;
   }

   @Override
   public void run() {
      String[] keys = CrateHitListener.getStateKeys();
      ConsoleCommandSender sender = Bukkit.getConsoleSender();
      // Three different patterns are each replaced with the player's name, so a template can use
      // any of them and get the same result.
      String command = this.val$command.replaceAll(STRINGS[1], this.val$player.getName()).replaceAll(STRINGS[2], this.val$player.getName()).replaceAll(STRINGS[4], this.val$player.getName());
      // The whole-number form is used only when the state keys are null and the reward is not
      // decimal. For example, rand 3.7 gives "3" in that case and "3.7" in every other case.
      String amount = keys == null && !this.val$reward.isDecimal() ? Long.toString((long)this.val$rand) : Double.toString(this.val$rand);
      String replaced = command.replaceAll(STRINGS[5], amount);
      // The last two patterns always get the truncated whole value, whatever was chosen above, so
      // 3.7 becomes "3". The finished command then runs with the console's permissions.
      Bukkit.dispatchCommand(sender, replaced.replaceAll(STRINGS[0], Long.toString((long)this.val$rand)).replaceAll(STRINGS[3], Long.toString((long)this.val$rand)));
   }

   /**
    * XORs each char in place with key XOR a mask that cycles through seven values by position (i %
    * 7). The result is interned, so equal results share one instance.
    */
   private static String decodeString(int key, char[] chars) {
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         int mask;
         switch(i % 7) {
         case 0:
            mask = 46;
            break;
         case 1:
            mask = 68;
            break;
         case 2:
            mask = 83;
            break;
         case 3:
            mask = 36;
            break;
         case 4:
            mask = 13;
            break;
         case 5:
            mask = 95;
            break;
         default:
            mask = 36;
         }

         chars[i] = (char)(c ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   /**
    * Returns the string's chars. An input of one character also has that character XORed with 36
    * before it is returned.
    */
   private static char[] decodeChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 36);
      }

      return chars;
   }
}
