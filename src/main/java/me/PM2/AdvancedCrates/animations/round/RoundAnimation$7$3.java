/*
 * Scheduled task that opens a RerollReward menu for the animation's player. It passes along the
 * crate, the enclosing task's rewards, the won items, the rerollable setting and an id string
 * built once at class load.
 */
package me.PM2.AdvancedCrates.animations.round;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$7$3 extends BukkitRunnable {
   final RoundAnimation$7 outer;
   private static final byte[] types = new byte[] { 126, 6, 123, 22, 0xF, 0xE, 0x13 };
   /**
    * Computed once when the class loads, by passing a literal through toXorChars and then decrypt
    * with seed 61.
    */
   private static final String rerollId = decrypt(61, toXorChars(""));

   RoundAnimation$7$3(RoundAnimation$7 outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      new RerollReward(outer.outer.player, null, rerollId, outer.outer.crate, outer.rewards, outer.outer.wonItems, outer.outer.rerollable).open();
   }
private static char[] toXorChars(String input) {
		char[] charArray = input.toCharArray();
		
		// Only inputs shorter than KEY_LENGTH_THRESHOLD get their first char XORed with KEY_MOD;
		// longer inputs are returned unchanged.
		if (charArray.length < KEY_LENGTH_THRESHOLD) {
			charArray[0] = (char) (charArray[0] ^ KEY_MOD);
		}
		
		return charArray;
	}

	private static String decrypt(int seed, char[] chars) {
		for (int i = 0, len = chars.length, k = seed; i < len; ++i) {
			// Each char is XORed with seed ^ types[i % 7], so the key bytes repeat every seven
			// chars; for example, char 8 uses types[1].
			byte mul = types[i % 7];
			chars[i] = (char) (chars[i] ^ (k ^ mul));
		}

		return new String(chars).intern();
	}

	private static final int KEY_LENGTH_THRESHOLD = 2;
	private static final char KEY_MOD = 0x13;
}
