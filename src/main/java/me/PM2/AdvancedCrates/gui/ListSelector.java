package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ListSelector extends Menu {
	int page;
	String baseTitle;

	XMaterial icon;

	List items;
	List<ItemBuilder> itemBuilders = null;

	List<String> lore = null;

	boolean returnToParent = true;

    public ListSelector(MonthlyCrate plugin, Player p, Menu parent, String title, List items, XMaterial icon, int page, List<String> lore) {
        this(plugin, p, parent, title, items, icon, page, lore, true);
    }

	public ListSelector(MonthlyCrate plugin, Player p, Menu parent, String title, List items, XMaterial icon, int page, List<String> lore, boolean returnToParent) {
		super(plugin, p, parent, strings[3] + title + strings[0] + page);

		this.baseTitle = title;
		this.items = items;
		this.page = page;
		this.icon = icon;
		this.lore = lore;
		this.returnToParent = returnToParent;
	}

	public ListSelector(MonthlyCrate plugin, Player p, Menu parent, String title, List items, XMaterial icon, int page, List<String> lore, List<ItemBuilder> itemBuilders) {
		this(plugin, p, parent, title, items, icon, page, lore);
		this.itemBuilders = itemBuilders;
	}

	@Override
	public void render() {
		int pageSize = 28;
		int contentsSize = items.size() - (page - 1) * pageSize <= pageSize ? items.size() - (page - 1) * pageSize : pageSize;
		int size = Utils.calculateInventorySize(2, contentsSize) + 9;

		setTitle(strings[3] + baseTitle + strings[0] + page);
		InventoryBuilder inventory = createPagedInventory(size, 18);

		ItemStack itemAt = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(strings[7]).setLore(new String[]{strings[1]}).addLore("").addLore(strings[9]).build();
		new SkullProfile(strings[5]).applyToItem(itemAt);
		inventory.setItem(0, itemAt);

		int slot = 10;
		int start = (page - 1) * pageSize;
		int index = 0;
		int placed = 0;
		int i = start;
		for (Object item : items) {
			// skip entries of earlier pages and everything past a full page
			if (start > index || placed >= pageSize) {
				index++;
				continue;
			}

			if (slot % 9 == 8) slot += 2;

			ItemBuilder builder;
			if (itemBuilders == null) {
				builder = new ItemBuilder(icon).setName(strings[2] + item);
				if (lore != null) builder.addWrappedLore(strings[4], 30, lore.get(i));
				builder.addLore("").addLore(strings[8]);
			} else {
				// a copy: the given builder keeps its own name for the next render
				builder = new ItemBuilder(itemBuilders.get(i).build().clone());
				builder.setName(builder.getName() + item);
			}
			i++;

			inventory.setItemFromBuilder(slot, builder);
			slot++;
			placed++;
		}

		if (page != 1) inventory.setItemFromBuilder(2, new ItemBuilder(XMaterial.ARROW).setName(strings[10]));

		int pages = items.size() / pageSize + (items.size() % pageSize == 0 ? 0 : 1);
		if (pages != page && items.size() != 0) inventory.setItemFromBuilder(6, new ItemBuilder(XMaterial.ARROW).setName(strings[6]));

		inventory.open();
		register();
	}

	@Override
	public void onSlotClick(int slot) {
		if (slot == 0) {
			returnToParent();
			return;
		}

		if (slot == 2) {
			if (getInventory().getInventory().getItem(slot) != null && getInventory().getInventory().getItem(slot).getType() == Material.ARROW) {
				--page;
				refresh();
				return;
			}
		}

		if (slot == 6) {
			if (getInventory().getInventory().getItem(slot) != null && getInventory().getInventory().getItem(slot).getType() == Material.ARROW) {
				++page;
				refresh();
				return;
			}
		}

		ItemStack item = getInventory().getInventory().getItem(slot);

		if (item == null) return;

		int row = slot / 9;
		int column = slot % 9;

		// content area starts at row 1, column 1 and holds 7 entries per row
		int index = (page - 1) * 28 + (row - 1) * 7 + (column - 1);
		parent.onInput(baseTitle, items.get(index).toString());
		if (returnToParent) parent.onSlotClick(25);
	}

	@Override
	public boolean onInput(String inventory, String value) {
		return true;
	}

	private static final String[] strings;
	static {
		// entries are packed in two blocks; every entry after the first of a block is preceded by its length
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int length = "".length();
		char entryLength = '\u0003';
		int position = -1;
		while (true) {
			position++;
			decoded[count++] = decode(88, toChars(packed.substring(position, position + entryLength)));
			if ((position += entryLength) < length) {
				entryLength = packed.charAt(position);
				continue;
			}
			break;
		}

		packed = "";
		length = "".length();
		entryLength = '&';
		position = -1;
		while (true) {
			position++;
			decoded[count++] = decode(101, toChars(packed.substring(position, position + entryLength)));
			if ((position += entryLength) < length) {
				entryLength = packed.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 2;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 98; break;
				case 1: mask = 80; break;
				case 2: mask = 4; break;
				case 3: mask = 21; break;
				case 4: mask = 116; break;
				case 5: mask = 33; break;
				default: mask = 2; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
