/*
 * Builds a 36-slot menu of player heads, paper and a chest, and maps clicks on those same slots to
 * actions: save all data, reload the plugin, open the config, messages or crates submenus, or
 * close. Every label, title and head profile comes from a static string table filled once at class
 * load. render must run before clicks arrive, since it opens the inventory and then calls
 * register.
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

public class MainMenu extends Menu {
	private static final String[] strings;

	static {
		// Splits the packed data into length-prefixed chunks and decodes each one
		String[] decoded = new String[22];
		int index = 0;
		String data = "";
		int dataLength = ""
				.length();
		// Length of the first chunk; after that, the character right after each chunk gives the
		// next chunk's length.
		char chunkLength = '\u00b0';
		int offset = -1;
		outer: while (true) {
			// The first data string is decoded with key 35 in the default branch; once it is used
			// up, the loop switches to the second string with key 40 and stage 0.
			int key = 35;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, prepare(chunk));
				switch (stage) {
					case 0:
						decoded[index++] = value;
						// Offset now sits on the length character, and the offset++ at the next
						// chunk read steps past it.
						if ((offset += chunkLength) < dataLength) {
							chunkLength = data.charAt(offset);
							break;
						}
						// The field is assigned only after the second data string has been
						// consumed.
						strings = decoded;
						break outer;
					default:
						decoded[index++] = value;
						if ((offset += chunkLength) < dataLength) {
							chunkLength = data.charAt(offset);
							continue outer;
						}
						data = "";
						dataLength = ""
								.length();
						chunkLength = '\u00b4';
						offset = -1;
						break;
				}
				key = 40;
				offset++;
				chunk = data.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}
	
	public MainMenu(MonthlyCrate plugin, Player p, Menu m, String title) {
		// The title comes from the same table entry that render uses for the inventory.
		super(plugin, p, m, strings[11]); 
	}
	
	@Override
	public void render() {
		inventory = new InventoryBuilder(player, 36, strings[11]);
		
		ItemStack i = new ItemBuilder(XMaterial.PLAYER_HEAD).setLore(new String[]{strings[10]}).addLore(strings[21]).setName(strings[14]).build();
		new SkullProfile(strings[20]).applyToItem(i);
		inventory.setItem(0, i);
		
		i = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(strings[6]).setLore(new String[]{strings[18]}).addLore(strings[17]).build();
		new SkullProfile(strings[16]).applyToItem(i);
		inventory.setItem(9, i);
		
		i = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(strings[13]).setLore(new String[]{strings[19]}).addLore("").addLore(strings[5]).build();
		new SkullProfile(strings[0]).applyToItem(i);
		inventory.setItem(27, i);
		
		ItemBuilder i2 = new ItemBuilder(XMaterial.PAPER);
		i2.setName(strings[9]); i2.setLore(new String[]{""}); i2.addLore(strings[15]);
		inventory.setItemFromBuilder(11, i2);
		
		// The builder from slot 11 is reused here, with a new name and lore set.
		i2.setName(strings[12]); i2.setLore(new String[]{""}); i2.addLore(strings[1]);
		inventory.setItemFromBuilder(12, i2);
		
		i2 = new ItemBuilder(XMaterial.CHEST); i2.setName(strings[8]); i2.setLore(new String[]{""}); i2.addLore(strings[2]);
		inventory.setItemFromBuilder(16, i2);
		
		inventory.open();
		
		register();
	} 
	
	@Override
	public void onSlotClick(int slot) {
		if (slot == 0) {
			try {
				saveAllData();
				Common.tell(getPlayer(), strings[3]);
			} catch (Exception e) {
				e.printStackTrace();
				Common.tell(getPlayer(), strings[4]);
			}
		} else if (slot == 9) {
			plugin.reload();
			if (player instanceof Player) {
				// The reload message is sent only when its entry exists and is non-empty.
				if (getPlugin().getMessages().get(strings[7]) != null) {
					if (!getPlugin().getMessages().get(strings[7]).equals("")) Common.tell(player, (String) getPlugin().getMessages().get(strings[7]));
				}
			}
			player.closeInventory();
		} else if (slot == 11) {
			// Each submenu receives this menu as its Menu argument.
			ConfigFileMenu menu = new ConfigFileMenu(getPlugin(), player, this);
			menu.render();
		} else if (slot == 12) {
			MessagesFileMenu fileMenu = new MessagesFileMenu(getPlugin(), player, this);
			fileMenu.render();
		} else if (slot == 16) {
			CratesMenu menu = new CratesMenu(getPlugin(), player, this);
			menu.render();
		} else if (slot == 27) {
			getPlayer().closeInventory();
		}
	}
	
	@Override
	public boolean onInput(String s, String t) {
		// Text input is never handled by this menu.
		return false;
	}

	/**
	 * Only a one-character chunk is changed here, by XOR with 0x6c; longer chunks pass through
	 * unchanged.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6c;
		}
		return chars;
	}

	/**
	 * Each character is XORed with key ^ mask, and the mask cycles with period 7. For example, at
	 * pos 8 with key 35: 8 % 7 = 1, so mask = 113, and 35 ^ 113 = 82. The result is interned.
	 */
	private static String decode(int key, char[] chars) {
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 78;
					break;
				default:
					mask = 108;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
