/*
 * Builds a 45-slot settings screen over the shared MonthlyCrate.settings map and edits that map in
 * place. render places a back head at slot 0 and one paper or book item per setting, each showing
 * the value currently in the map plus a wrapped description. onSlotClick either flips a Boolean
 * entry and calls refresh, or opens an InputMenu seeded with the current value as text and the
 * expected type. onInput later receives that prompt's label and the typed value, matches the label
 * to its settings key, parses and stores the value, and tells the player. Every label, key and
 * message comes from the static texts table, so an index used in one method must mean the same
 * entry in the others.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ConfigFileMenu extends Menu {
   /**
    * Holds every label, settings key and message this menu uses: 107 entries, assigned once at the
    * end of the static initializer.
    */
   private static final String[] texts;

   /**
    * The title is texts[94]; plugin, player and the back menu are all passed through to Menu.
    */
   public ConfigFileMenu(MonthlyCrate plugin, Player p, Menu back) {
      super(plugin, p, back, texts[94]);
   }

   @Override
   public void render() {
      // 45 slots are five rows of nine, so every slot used below (0 to 41) fits inside the
      // inventory.
      InventoryBuilder ib = this.createInventory(45);
      ItemStack head = (new ItemBuilder(XMaterial.PLAYER_HEAD)).setName(texts[24]).setLore(new String[]{texts[25]}).addLore("").addLore(texts[56]).build();
      (new SkullProfile(texts[33])).applyToItem(head);
      // Slot 0 is the back button handled by case 0 in onSlotClick.
      ib.setItem(0, head);
      // Every setting item follows one pattern: the name, then texts[79] joined with the map's
      // current value and wrapped at width 50 with texts[87], a blank lore line, then the wrapped
      // description. String concatenation turns the value into text, so Boolean, Integer, Double
      // and String entries all render the same way.
      ib.setItemFromBuilder(2, (new ItemBuilder(XMaterial.PAPER)).setName(texts[42]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[30])).addLore("").addWrappedLore(texts[87], 50, texts[83]));
      ib.setItemFromBuilder(3, (new ItemBuilder(XMaterial.PAPER)).setName(texts[6]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[93])).addLore("").addWrappedLore(texts[87], 50, texts[60]));
      ib.setItemFromBuilder(4, (new ItemBuilder(XMaterial.PAPER)).setName(texts[100]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[64])).addLore("").addWrappedLore(texts[87], 50, texts[41]));
      ib.setItemFromBuilder(5, (new ItemBuilder(XMaterial.PAPER)).setName(texts[80]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[28])).addLore("").addWrappedLore(texts[87], 50, texts[18]));
      ib.setItemFromBuilder(6, (new ItemBuilder(XMaterial.PAPER)).setName(texts[97]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[21])).addLore("").addWrappedLore(texts[87], 50, texts[67]));
      ib.setItemFromBuilder(7, (new ItemBuilder(XMaterial.PAPER)).setName(texts[78]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[37])).addLore("").addWrappedLore(texts[87], 50, texts[35]));
      // Second row: rows are nine wide, so slot 11 is row 1, column 2.
      ib.setItemFromBuilder(11, (new ItemBuilder(XMaterial.PAPER)).setName(texts[63]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[106])).addLore("").addWrappedLore(texts[87], 50, texts[54]));
      ib.setItemFromBuilder(12, (new ItemBuilder(XMaterial.PAPER)).setName(texts[13]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[96])).addLore("").addWrappedLore(texts[87], 50, texts[85]));
      ib.setItemFromBuilder(13, (new ItemBuilder(XMaterial.PAPER)).setName(texts[90]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[0])).addLore("").addWrappedLore(texts[87], 50, texts[72]));
      ib.setItemFromBuilder(14, (new ItemBuilder(XMaterial.PAPER)).setName(texts[95]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[74])).addLore("").addWrappedLore(texts[87], 50, texts[32]));
      ib.setItemFromBuilder(15, (new ItemBuilder(XMaterial.PAPER)).setName(texts[3]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[11])).addLore("").addWrappedLore(texts[87], 50, texts[104]));
      ib.setItemFromBuilder(16, (new ItemBuilder(XMaterial.PAPER)).setName(texts[46]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[48])).addLore("").addWrappedLore(texts[87], 50, texts[103]));
      ib.setItemFromBuilder(20, (new ItemBuilder(XMaterial.PAPER)).setName(texts[20]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[36])).addLore("").addWrappedLore(texts[87], 50, texts[65]));
      // From here items use BOOK instead of PAPER; clicks are dispatched on slot number alone, so
      // the material changes nothing in handling.
      ib.setItemFromBuilder(21, (new ItemBuilder(XMaterial.BOOK)).setName(texts[5]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[16])).addLore("").addWrappedLore(texts[87], 50, texts[14]));
      ib.setItemFromBuilder(22, (new ItemBuilder(XMaterial.BOOK)).setName(texts[69]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[59])).addLore("").addWrappedLore(texts[87], 50, texts[7]));
      ib.setItemFromBuilder(23, (new ItemBuilder(XMaterial.BOOK)).setName(texts[12]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[71])).addLore("").addWrappedLore(texts[87], 50, texts[15]));
      ib.setItemFromBuilder(24, (new ItemBuilder(XMaterial.BOOK)).setName(texts[23]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[99])).addLore("").addWrappedLore(texts[87], 50, texts[76]));
      ib.setItemFromBuilder(25, (new ItemBuilder(XMaterial.BOOK)).setName(texts[49]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[81])).addLore("").addWrappedLore(texts[87], 50, texts[61]));
      ib.setItemFromBuilder(29, (new ItemBuilder(XMaterial.BOOK)).setName(texts[102]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[98])).addLore("").addWrappedLore(texts[87], 50, texts[68]));
      ib.setItemFromBuilder(30, (new ItemBuilder(XMaterial.BOOK)).setName(texts[55]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[57])).addLore("").addWrappedLore(texts[87], 50, texts[10]));
      ib.setItemFromBuilder(31, (new ItemBuilder(XMaterial.BOOK)).setName(texts[53]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[19])).addLore("").addWrappedLore(texts[87], 50, texts[31]));
      ib.setItemFromBuilder(32, (new ItemBuilder(XMaterial.BOOK)).setName(texts[84]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[51])).addLore("").addWrappedLore(texts[87], 50, texts[1]));
      ib.setItemFromBuilder(33, (new ItemBuilder(XMaterial.BOOK)).setName(texts[38]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[34])).addLore("").addWrappedLore(texts[87], 50, texts[73]));
      ib.setItemFromBuilder(34, (new ItemBuilder(XMaterial.BOOK)).setName(texts[44]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[88])).addLore("").addWrappedLore(texts[87], 50, texts[77]));
      ib.setItemFromBuilder(38, (new ItemBuilder(XMaterial.BOOK)).setName(texts[45]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[91])).addLore("").addWrappedLore(texts[87], 50, texts[17]));
      ib.setItemFromBuilder(39, (new ItemBuilder(XMaterial.BOOK)).setName(texts[27]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[62])).addLore("").addWrappedLore(texts[87], 50, texts[70]));
      ib.setItemFromBuilder(40, (new ItemBuilder(XMaterial.BOOK)).setName(texts[58]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[29])).addLore("").addWrappedLore(texts[87], 50, texts[22]));
      ib.setItemFromBuilder(41, (new ItemBuilder(XMaterial.BOOK)).setName(texts[43]).addWrappedLore(texts[87], 50, texts[79] + MonthlyCrate.settings.get(texts[47])).addLore("").addWrappedLore(texts[87], 50, texts[101]));
      // The inventory is opened only after every slot is filled, and the menu registers itself
      // after opening.
      this.getInventory().open();
      this.register();
   }

   @Override
   public void onSlotClick(int slot) {
      // Each case must match a slot filled in render; any other slot, including empty ones,
      // matches no case and does nothing.
      switch(slot) {
      case 0:
         this.returnToParent();
         break;
      case 2:
         // Toggle: cast the stored value to Boolean, negate it, put it back, then refresh so the
         // lore shows the new value; for example true becomes false. The cast and unboxing need a
         // non-null Boolean in the map, otherwise they throw.
         MonthlyCrate.settings.put(texts[30], !(Boolean)MonthlyCrate.settings.get(texts[30]));
         this.refresh();
         break;
      case 3:
         MonthlyCrate.settings.put(texts[93], !(Boolean)MonthlyCrate.settings.get(texts[93]));
         this.refresh();
         break;
      case 4:
         // Opens a String prompt labelled texts[64], seeded with the current value; the answer
         // comes back through onInput with text equal to this label. For this setting the label
         // and the key are the same entry.
         new InputMenu(this.plugin, this.getPlayer(), texts[64], (String)MonthlyCrate.settings.get(texts[64]), String.class, this);
         break;
      case 5:
         MonthlyCrate.settings.put(texts[28], !(Boolean)MonthlyCrate.settings.get(texts[28]));
         this.refresh();
         break;
      case 6:
         // Numeric prompts use a label (texts[39]) that differs from the key (texts[21]); onInput
         // maps the label back to texts[21]. The current Integer is seeded with Integer.toString,
         // so 5 becomes "5".
         new InputMenu(this.plugin, this.getPlayer(), texts[39], Integer.toString((Integer)MonthlyCrate.settings.get(texts[21])), Integer.class, this);
         break;
      case 7:
         new InputMenu(this.plugin, this.getPlayer(), texts[105], Integer.toString((Integer)MonthlyCrate.settings.get(texts[37])), Integer.class, this);
         break;
      case 11:
         new InputMenu(this.plugin, this.getPlayer(), texts[92], Integer.toString((Integer)MonthlyCrate.settings.get(texts[106])), Integer.class, this);
         break;
      case 12:
         // Double settings follow the same pattern with Double.toString, so 2.5 becomes "2.5".
         new InputMenu(this.plugin, this.getPlayer(), texts[86], Double.toString((Double)MonthlyCrate.settings.get(texts[96])), Double.class, this);
         break;
      case 13:
         new InputMenu(this.plugin, this.getPlayer(), texts[52], Double.toString((Double)MonthlyCrate.settings.get(texts[0])), Double.class, this);
         break;
      case 14:
         new InputMenu(this.plugin, this.getPlayer(), texts[8], Double.toString((Double)MonthlyCrate.settings.get(texts[74])), Double.class, this);
         break;
      case 15:
         new InputMenu(this.plugin, this.getPlayer(), texts[89], Double.toString((Double)MonthlyCrate.settings.get(texts[11])), Double.class, this);
         break;
      case 16:
         MonthlyCrate.settings.put(texts[48], !(Boolean)MonthlyCrate.settings.get(texts[48]));
         this.refresh();
         break;
      case 20:
         MonthlyCrate.settings.put(texts[36], !(Boolean)MonthlyCrate.settings.get(texts[36]));
         this.refresh();
         break;
      case 21:
         MonthlyCrate.settings.put(texts[16], !(Boolean)MonthlyCrate.settings.get(texts[16]));
         this.refresh();
         break;
      case 22:
         // Labels texts[66] and texts[2] map back to the String keys texts[59] and texts[71] in
         // onInput.
         new InputMenu(this.plugin, this.getPlayer(), texts[66], (String)MonthlyCrate.settings.get(texts[59]), String.class, this);
         break;
      case 23:
         new InputMenu(this.plugin, this.getPlayer(), texts[2], (String)MonthlyCrate.settings.get(texts[71]), String.class, this);
         break;
      case 24:
         new InputMenu(this.plugin, this.getPlayer(), texts[9], Double.toString((Double)MonthlyCrate.settings.get(texts[99])), Double.class, this);
         break;
      case 25:
         new InputMenu(this.plugin, this.getPlayer(), texts[26], Integer.toString((Integer)MonthlyCrate.settings.get(texts[81])), Integer.class, this);
         break;
      case 29:
         MonthlyCrate.settings.put(texts[98], !(Boolean)MonthlyCrate.settings.get(texts[98]));
         this.refresh();
         break;
      case 30:
         new InputMenu(this.plugin, this.getPlayer(), texts[50], Double.toString((Double)MonthlyCrate.settings.get(texts[57])), Double.class, this);
         break;
      case 31:
         new InputMenu(this.plugin, this.getPlayer(), texts[82], Double.toString((Double)MonthlyCrate.settings.get(texts[19])), Double.class, this);
         break;
      case 32:
         new InputMenu(this.plugin, this.getPlayer(), texts[40], Integer.toString((Integer)MonthlyCrate.settings.get(texts[51])), Integer.class, this);
         break;
      case 33:
         MonthlyCrate.settings.put(texts[34], !(Boolean)MonthlyCrate.settings.get(texts[34]));
         this.refresh();
         break;
      case 34:
         MonthlyCrate.settings.put(texts[88], !(Boolean)MonthlyCrate.settings.get(texts[88]));
         this.refresh();
         break;
      case 38:
         MonthlyCrate.settings.put(texts[91], !(Boolean)MonthlyCrate.settings.get(texts[91]));
         this.refresh();
         break;
      case 39:
         MonthlyCrate.settings.put(texts[62], !(Boolean)MonthlyCrate.settings.get(texts[62]));
         this.refresh();
         break;
      case 40:
         MonthlyCrate.settings.put(texts[29], !(Boolean)MonthlyCrate.settings.get(texts[29]));
         this.refresh();
         break;
      case 41:
         MonthlyCrate.settings.put(texts[47], !(Boolean)MonthlyCrate.settings.get(texts[47]));
         // Last case, so no break is needed.
         this.refresh();
      }

   }

   /**
    * Receives the prompt label passed to an InputMenu and the entered text; returns true only when
    * the label belongs to one of this menu's prompts. Labels are compared ignoring case and
    * checked in order, so the first match wins.
    */
   @Override
   public boolean onInput(String text, String value) {
      // String setting: the value is stored exactly as typed, with no parsing.
      if (text.equalsIgnoreCase(texts[64])) {
         MonthlyCrate.settings.put(texts[64], value);
         // The confirmation is texts[75], then the label, then texts[4], then the value.
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[39])) {
         // Integer.valueOf throws NumberFormatException for text such as "abc" or "1.5" and for
         // values beyond int range such as "3000000000"; the exception comes before put, so
         // nothing is stored and no message is sent.
         MonthlyCrate.settings.put(texts[21], Integer.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[105])) {
         MonthlyCrate.settings.put(texts[37], Integer.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[92])) {
         MonthlyCrate.settings.put(texts[106], Integer.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[86])) {
         // Double.valueOf accepts forms such as "2", "2.5" or "1e3"; "2" is stored as 2.0.
         MonthlyCrate.settings.put(texts[96], Double.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[52])) {
         MonthlyCrate.settings.put(texts[0], Double.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[8])) {
         MonthlyCrate.settings.put(texts[74], Double.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[89])) {
         MonthlyCrate.settings.put(texts[11], Double.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[66])) {
         // The typed text is stored as given for this String key.
         MonthlyCrate.settings.put(texts[59], value);
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[2])) {
         MonthlyCrate.settings.put(texts[71], value);
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[9])) {
         MonthlyCrate.settings.put(texts[99], Double.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[26])) {
         MonthlyCrate.settings.put(texts[81], Integer.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[50])) {
         MonthlyCrate.settings.put(texts[57], Double.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[82])) {
         MonthlyCrate.settings.put(texts[19], Double.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else if (text.equalsIgnoreCase(texts[40])) {
         MonthlyCrate.settings.put(texts[51], Integer.valueOf(value));
         Common.tell(this.getPlayer(), texts[75] + text + texts[4] + value);
         return true;
      } else {
         // Unknown label: nothing changes, and false tells the caller that this menu did not
         // handle the input.
         return false;
      }
   }

   /**
    * Copies the chunk into a char array; a one-char chunk also gets XORed with 106, on top of what
    * xorDecode applies, while longer chunks come back unchanged.
    */
   private static char[] toXorChars2(String rawText) {
      char[] chars = rawText.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 106;
      }

      return chars;
   }

   /**
    * Returns its argument unchanged.
    */
   private static RuntimeException rethrow(RuntimeException runtimeException) {
      return runtimeException;
   }

   // XORs every char with the mode and a key that repeats every 7 positions
   private static String xorDecode(int mode, char[] encryptedText) {
      // Each char is XORed with mode ^ key, where key depends on i % 7. For example, with mode 37
      // at i = 7 the key is ':' again (58), so that char is XORed with 37 ^ 58 = 31.
      for(int i = 0; i < encryptedText.length; ++i) {
         char key;
         switch (i % 7) {
            case 0:
               key = ':';
               break;
            case 1:
               key = '\u001c';
               break;
            case 2:
               key = '!';
               break;
            case 3:
               key = '\u0014';
               break;
            case 4:
               key = 'F';
               break;
            case 5:
               key = '/';
               break;
            case 6:
            default:
               key = 'j';
         }

         // Works in place, so the caller's array is overwritten with the result.
         encryptedText[i] = (char)(encryptedText[i] ^ (mode ^ key));
      }

      // intern returns the one canonical instance for equal strings.
      return (new String(encryptedText)).intern();
   }

   // Decodes the string table: each chunk is prefixed by its length, and the second data block uses another key
   static {
      // One slot for each index the methods above use.
      String[] entries = new String[107];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk; each later length is the char that follows the previous chunk.
      char chunkLength = '\f';
      // Starts at -1 because pos is incremented before each substring.
      int pos = -1;
      outer:
      while(true) {
         // The first data block decodes with key 37; the second uses key 1, set further down.
         int key = 37;
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         // Stage -1 marks the first block and stage 0 the second, choosing which switch branch
         // handles the decoded chunk.
         int stage = -1;
         while(true) {
            String decoded = xorDecode(key, toXorChars2(chunk));
            switch(stage) {
            case 0:
               entries[count++] = decoded;
               // Step past the chunk. If data remains, the char at pos is the next length, and the
               // next pos++ steps over it. For example, a 12-char chunk read from pos 0 moves pos
               // to 12, the length is read at 12, and the next chunk starts at 13.
               if ((pos += chunkLength) < dataLength) {
                  chunkLength = data.charAt(pos);
                  break;
               }

               // The filled array is assigned to texts only once the second block is exhausted.
               texts = entries;
               break outer;
            default:
               // First-block entry: store it, then either loop back with key 37 or move on to the
               // second block.
               entries[count++] = decoded;
               if ((pos += chunkLength) < dataLength) {
                  chunkLength = data.charAt(pos);
                  continue outer;
               }

               // First block done: switch to the second block's data and length, set the first
               // chunk length to 26 and reset pos to -1, then fall out of the switch to set key 1
               // and stage 0.
               data = "";
               dataLength = "".length();
               chunkLength = '\u001a';
               pos = -1;
               break;
            }

            // Second-block chunks use key 1; the inner loop keeps this key and stage until that
            // block ends.
            key = 1;
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }
}
