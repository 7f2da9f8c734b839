/*
 * Shows a paged inventory menu of all crates, sorted by name, 30 per page, with a back head, a
 * create paper and previous/next arrows. Clicks on this menu go back to the parent menu, open a
 * text input, move to another page, or open the edit menu for the clicked chest. Text typed into
 * that input comes back through onInput, which creates the crate file, builds its NBT-tagged item,
 * registers it and reopens page 1. Every label, file part and NBT key comes from the shared
 * STRINGS table, which is filled once when the class loads.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.files.FileHandler;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CratesMenu extends Menu{

	
	/**
	 * One-based page number; page n shows the crates at sorted positions (n-1)*30 to n*30-1.
	 */
	int page;

	/**
	 * Indexed text table; the static accessors below return single entries so that other code uses
	 * the same folder, extension and NBT keys as crate creation here.
	 */
	private static final String[] STRINGS;

	// Decodes the encoded string table, chunk by chunk
	static {
		// The 29 slots are filled in order. Each chunk's length is read from the character that
		// follows the previous chunk. The first data segment is decoded with key 42 and the second
		// with key 52.
		String[] decoded = new String[29];
		int index = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\f';
		int position = -1;
		outer: while (true) {
			int key = 42;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, unmask(chunk));
				switch (stage) {
					case 0:
						decoded[index++] = value;
						if ((position += chunkLength) < dataLength) {
							chunkLength = data.charAt(position);
							break;
						}
						break outer;
					default:
						decoded[index++] = value;
						if ((position += chunkLength) < dataLength) {
							chunkLength = data.charAt(position);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\u00b0';
						position = -1;
						break;
				}
				key = 52;
				position++;
				chunk = data.substring(position, position + chunkLength);
				stage = 0;
			}
		}
		STRINGS = decoded;
	}
	
	/**
	 * Opens on the first page.
	 */
	public CratesMenu(MonthlyCrate plugin, Player player, Menu parent) {
		this(plugin, player, parent, 1);
	}

	public CratesMenu(MonthlyCrate plugin, Player player, Menu parent, int page) {
		// The title is table entry 22 followed by the page number.
		super(plugin, player, parent, STRINGS[22] + page);
		this.page = page;
	}

	public CratesMenu(MonthlyCrate plugin, Player player, Menu parent, String message, Crate crateEntry) {
		super(plugin, player, parent, message);
	}

	@Override
	public void render() {
		
		// Sorting by name keeps each crate on the same page and slot between renders.
		List<String> crates = new ArrayList<>();
		for(Crate crate : MonthlyCrate.getInstance().getCrates()) {
			crates.add(crate.getName());
		}
		Collections.sort(crates);
		
		
		int cratesInt = crates.size();
		
		// Number of crates left from this page onward; with 65 crates, page 2 gives 35, so a next
		// arrow is shown, while page 3 gives 5, so none is.
		cratesInt = cratesInt - ((page - 1) * 30);
		
		InventoryBuilder inventory = new InventoryBuilder(player, calculateSlots(4, crates.size(), page) , title, 18);

		//BACK ITEM
		ItemBuilder info = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(STRINGS[11]).setLore(new String[]{STRINGS[21]}).addLore("").addLore(STRINGS[2]);
		ItemStack infoHead = info.build();
		new SkullProfile(STRINGS[27]).applyToItem(infoHead);
		inventory.setItem(0, infoHead);
		
		//CREATE ITEM
		inventory.setItemFromBuilder(8, new ItemBuilder(XMaterial.PAPER).setName(STRINGS[16]).setLore(new String[]{STRINGS[1]}).addLore(STRINGS[14]).addLore(STRINGS[3]));
		
		//NEXT BUTTON
		ItemBuilder nextA = new ItemBuilder(XMaterial.ARROW);
		nextA.setName(STRINGS[9]);
		nextA.addLore("").addWrappedLore(STRINGS[18], 30, STRINGS[23]);
		
		//previous
		ItemBuilder previous = new ItemBuilder(XMaterial.ARROW);

		previous.setName(STRINGS[8]);
		previous.addLore("").addWrappedLore(STRINGS[18], 30, STRINGS[20]);
		
		
		if(page != 1)
			inventory.setItemFromBuilder(9, previous);
		
		if(cratesInt > 30)
			inventory.setItemFromBuilder(18, nextA);
		
		// Crates fill columns 2 to 6 of each row: when i reaches column 7 it jumps 4 to column 2
		// of the next row (7 to 11). Placement runs 2-6, 11-15 and so on up to 47-51, then 52
		// becomes 56 and the loop stops, giving 6 rows of 5, which is 30.
		int i = 2;
		
		int currentCratesPlaced = 0;
		int cratesToStartPlacingSkip = (page - 1) * 30;
		for(String s : crates) {
			
			if(i % 9 == 7)
				i += 4;
			
			if(i > 54)
				break;
			
			// Names belonging to earlier pages are counted but not placed, so i advances only for
			// this page's crates.
			if(currentCratesPlaced < cratesToStartPlacingSkip) {
				currentCratesPlaced++;
			}else {
				inventory.setItemFromBuilder(i, new ItemBuilder(XMaterial.CHEST).setName(STRINGS[26] + s));
				i++;
			}   
		}
		
		this.inventory = inventory;
		getInventory().open();
		
		this.register();
	}

	@Override
	public void onSlotClick(int slot) {
		if(slot == 0) {
			returnToParent();
		}else {
			if(slot == 8) {
				// The input is tagged with table entry 7; onInput compares its message with the
				// same entry to know the reply comes from this prompt.
				new InputMenu(getPlugin(), getPlayer(), STRINGS[7], STRINGS[28], STRINGS[12], String.class, this, true);
				return;
			}
			if(slot == 9 && page != 1) {
				new CratesMenu(getPlugin(), getPlayer(), getParent(), page - 1).refresh();
			}else {
				Menu newMenu = null;
				// Slot 18 only holds an item when the next arrow was placed, so empty clicks there
				// do nothing.
				if(slot == 18 && getInventory().getInventory().getItem(18) != null)
					newMenu = new CratesMenu(getPlugin(), getPlayer(), getParent(), page + 1);
				
				
				if(newMenu != null) {
					newMenu.refresh();
				}else if(getInventory().getInventory().getItem(slot) != null && XMaterial.CHEST.isSimilar(getInventory().getInventory().getItem(slot))) {
					// Color codes are stripped from the chest's display name before the crate is
					// looked up by name.
					String crateName = getInventory().getInventory().getItem(slot).getItemMeta().getDisplayName();
					crateName = Utils.stripColor(crateName);
					new CratesEditMenu(getPlugin(), getPlayer(), this, MonthlyCrate.getInstance().getCrateByName(crateName)).refresh();
					return;
				}
			}
		}
	}

	@Override
	public boolean onInput(String message, String s) {
			if(message.equalsIgnoreCase(STRINGS[7])) {
				if(MonthlyCrate.crateExists(s)) {
					Common.tell(getPlayer(), STRINGS[15]);
				}else {
					// Names with spaces are rejected; the menu is still reopened below, but an
					// existing name leaves it closed.
					if(s.contains(" ")) {
						Common.tell(getPlayer(), STRINGS[4]);
					}else {
						// The crate file is created first so that SimpleConfig can load it from
						// the same file name.
						FileHandler fileHandler = new FileHandler(getPlugin(), s + STRINGS[6], STRINGS[17], true, true, true);
						fileHandler.create();
						
						SimpleConfig file = new SimpleConfig(STRINGS[24] + fileHandler.getFileName(), false, false);
						
						Crate newCrate = new Crate(s, file , getPlugin(), true);
						newCrate.setDisplayName(STRINGS[5]);
						newCrate.setSize(8);
						

						ItemBuilder newCrateItem = new ItemBuilder(XMaterial.ENDER_CHEST);
						newCrateItem.setName(s);
						// The item carries two NBT string tags, a fixed mark (entries 10 and 19)
						// and the crate name under key entry 0, so the item can later be matched
						// to its crate.
						NBTItem item = new NBTItem(newCrateItem.build());
						item.setString(STRINGS[10], STRINGS[19]);
						item.setString(STRINGS[0], s);
						newCrateItem.setItemStack(item.getItem());
						newCrate.setItem(newCrateItem);
						
						// The crate is saved before it is registered and the plugin's crates are
						// updated.
						newCrate.save();
						
						
						
						Common.tell(getPlayer(), STRINGS[25] + s);
						
						MonthlyCrate.getInstance().addCrate(newCrate);
						getPlugin().updateCrates();
						
						if(super.player instanceof Player) {
							// The extra message is sent only when that entry exists and is not
							// empty.
							Object o = getPlugin().getMessages().get(STRINGS[13]);
							
							if(o != null) {
								String o2 = (String) o;
								if(!o2.equals("")) {
									Common.tell(super.player, (String) getPlugin().getMessages().get(STRINGS[13]));
								}
							}
						}
					}
					
					Menu newMenu = new CratesMenu(getPlugin(), getPlayer(), getParent());
					newMenu.refresh();
				}
			}
			// Returns false in every case, including a successful creation.
			return false;
		}

	public static String cratesFolder() {
		return STRINGS[17];
	}

	public static String crateFileExtension() {
		return STRINGS[6];
	}

	public static String crateMarkKey() {
		return STRINGS[10];
	}

	public static String crateMark() {
		return STRINGS[19];
	}

	public static String crateNameKey() {
		return STRINGS[0];
	}

	/**
	 * Only a chunk shorter than 2 characters has its first character XORed with 0x38; longer
	 * chunks pass through unchanged.
	 */
	private static char[] unmask(String chunk) {
		char[] chars = chunk.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x38;
		}
		return chars;
	}

	/**
	 * Each character is XORed with key ^ mask, where the mask cycles over seven values by
	 * position. The result is interned.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 118;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
