/*
 * Builds a crate's paged reward preview from its reward list and config, and opens page one for a
 * player. reload reads or creates the next and back navigation items in the crate config, keyed by
 * numeric strings in builders. It then splits the rewards into pages of up to five rows of nine,
 * plus one navigation row. savePages writes each page and every builder back to the config. Only
 * reload fills pages, so show and buildInventory depend on it having run first.
 */
package me.PM2.AdvancedCrates.gui.displaymenu.custom;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CustomDefaultRewardDisplayer extends RewardDisplayer {

	/**
	 * Holds the same text as entry 11 of decodedStrings, which savePages also uses as a config
	 * path it clears.
	 */
	public static final String LABEL;

	/**
	 * Holds the 18 texts decoded when the class loads; code reads them by fixed index, so the fill
	 * order of the two blocks below decides what each index means.
	 */
	private static final String[] decodedStrings;

	static {
		String[] num = new String[18];
		int count = 0;
		String str = "";
		int len = str.length();
		// The first chunk is 25 characters long; after each chunk, the next character gives the
		// length of the following chunk, and a block ends once the index reaches its length.
		char key = (char) 25;
		int i = -1;
		// Two packed blocks of length-prefixed chunks, each decoded with its own key
		while (true) {
			i++;
			num[count++] = decrypt(100, toCharArrayMasked(str.substring(i, i + key)));
			if ((i += key) >= len)
				break;
			key = str.charAt(i);
		}
		str = "";
		len = str.length();
		// The second block keeps filling num from where count stopped after the first block.
		key = (char) 39;
		i = -1;
		while (true) {
			i++;
			num[count++] = decrypt(65, toCharArrayMasked(str.substring(i, i + key)));
			if ((i += key) >= len)
				break;
			key = str.charAt(i);
		}
		decodedStrings = num;
		LABEL = decodedStrings[11];
	}

	/**
	 * Pages are keyed from 1 upward; each reload overwrites the entries for the page numbers it
	 * builds.
	 */
	private final HashMap<Integer, DisplayPage> pages = new HashMap<>();
	/**
	 * nextFreeKey scans these keys, so each new item must be put here before the next call, or two
	 * items would get the same key.
	 */
	private final HashMap<String, SaveableItemBuilder> builders = new HashMap<>();
	private String nextKey;
	private String backKey;
	private String footerKey;

	public CustomDefaultRewardDisplayer(Crate crate) {
		super(crate);
	}

	@Override
	public void show(Player player) {
		// The inventory returned by buildInventory is discarded; the player's data for this crate
		// is then marked as opened.
		buildInventory(player);
		PlayerData.getOrCreate(getCrate().getMonthlyCrate(), player.getUniqueId()).setOpened(true);
	}

	@Override
	public InventoryBuilder buildInventory(Player player) {
		if (CustomRewardDisplayer.getFlags() == null && !pages.containsKey(1))
			return null;

		return pages.get(1).open(player);
	}

	@Override
	public void reload() {
		loadConfig();
		// The rewards are copied into an array so that page slices can use plain indices.
		Reward[] rewards = getCrate().getRewards().toArray(new Reward[0]);

		SimpleConfig config = getCrate().getConfig();

		// Navigation keys are read when the option matches or when their section exists
		boolean useSection;
		if (config.contains(decodedStrings[13])
				&& config.getString(decodedStrings[13]).equalsIgnoreCase(decodedStrings[7]))
			useSection = true;
		else
			useSection = config.isConfigurationSection(decodedStrings[0]);

		if (useSection) {
			ConfigurationSection section = config.getConfigurationSection(decodedStrings[0]);

			if (section == null) {
				// No section yet: create both navigation items under free keys
				setNextKey(nextFreeKey());
				builders.put(getNextKey(),
						new SaveableItemBuilder(new ItemBuilder(XMaterial.ARROW).setName(decodedStrings[3]).build()));
				config.set(decodedStrings[5], getNextKey());
				builders.get(getNextKey()).saveTo(config, decodedStrings[1] + getNextKey(), true);

				setBackKey(nextFreeKey());
				builders.put(getBackKey(),
						new SaveableItemBuilder(new ItemBuilder(XMaterial.ARROW).setName(decodedStrings[14]).build()));
				config.set(decodedStrings[12], getBackKey());
				builders.get(getBackKey()).saveTo(config, decodedStrings[1] + getBackKey(), true);
			} else {
				// This builder serves the next item; the back branch makes a new one so the two
				// keys never share an object.
				SaveableItemBuilder builder = new SaveableItemBuilder(XMaterial.ARROW);

				// Next page item
				if (section.contains(decodedStrings[9])) {
					nextKey = section.getString(decodedStrings[9]);
					builder.loadFrom(config, decodedStrings[16] + nextKey);
					builders.put(nextKey, builder);
				} else {
					setNextKey(nextFreeKey());
					builders.put(getNextKey(),
							new SaveableItemBuilder(new ItemBuilder(XMaterial.ARROW).setName(decodedStrings[3]).build()));
					section.set(decodedStrings[9], getNextKey());
				}

				// Back page item
				if (section.contains(decodedStrings[2])) {
					backKey = section.getString(decodedStrings[2]);
					builder = new SaveableItemBuilder(XMaterial.ARROW);
					builder.loadFrom(config, decodedStrings[4] + backKey);
					builders.put(backKey, builder);
				} else {
					setBackKey(nextFreeKey());
					builders.put(getBackKey(),
							new SaveableItemBuilder(new ItemBuilder(XMaterial.ARROW).setName(decodedStrings[14]).build()));
					section.set(decodedStrings[2], getBackKey());
				}

				// footerKey is only read here and stays unchanged when the section lacks it.
				if (section.contains(decodedStrings[15]))
					footerKey = section.getString(decodedStrings[15]);
			}
		}

		int pageNumber = 1;
		// The page count is length / 45 + 1: 44 rewards give one page and 45 give two.
		while (pageNumber < rewards.length / 45 + 2) {
			DisplayPage page = new DisplayPage(this, pageNumber);

			Reward[][] rewardGrid = new Reward[6][9];
			SaveableItemBuilder[][] itemsGrid = new SaveableItemBuilder[6][9];

			// Rows needed for the rewards left, at most 5 so the row below holds the navigation
			int rows = (rewards.length - (pageNumber - 1) * 45) / 9;
			if ((rewards.length - (pageNumber - 1) * 45) % 9 > 0)
				rows++;
			if (rows > 5)
				rows = 5;

			page.setRows(rows + 1);

			for (int row = 0; row < rows; row++) {
				for (int i = 0; i < 9; i++) {
					// Slots fill row by row from left to right; page 2, row 1, column 3 maps to 45
					// + 3 + 9 = 57.
					int index = (pageNumber - 1) * 45 + i + row * 9;
					if (rewards.length <= index)
						break;

					rewardGrid[row][i] = rewards[index];

					// Item representation with the chance placeholders filled in
					SaveableItemBuilder builder = new SaveableItemBuilder(rewards[index].getStack());
					List<String> list = builder.getLore();
					// The lore is rebuilt line by line: one placeholder becomes the crate's
					// computed chance for this reward, the other becomes the reward's own chance.
					builder.clearLore();

					Reward reward = rewardGrid[row][i];

					list.forEach(s -> builder.addLore(s
							.replace(decodedStrings[10], Double.toString(getCrate().calculateChance(reward)))
							.replace(decodedStrings[8], Double.toString(reward.getChance()))));

					itemsGrid[row][i] = builder;

					if (CustomRewardDisplayer.getFlags() != null)
						break;
				}

				if (CustomRewardDisplayer.getFlags() != null)
					break;
			}

			page.setRewards(rewardGrid);
			page.setItems(itemsGrid);

			// Floating division lets a partial last page count: 50 rewards give 1.11 > 1 on page
			// 1, so it gets a next item, while page 2 gets false.
			boolean more = (rewards.length + 0.0) / 45.0 > pageNumber;
			if (more && pageNumber > 1) {
				// The navigation row is the row just after the last reward row, with next in
				// column 8 and back in column 0.
				itemsGrid[rows][8] = builders.get(getNextKey());
				itemsGrid[rows][0] = builders.get(getBackKey());

				page.setNavigation(getNextKey(), rows, 8, getBackKey(), rows, 0);
			} else if (more) {
				itemsGrid[rows][8] = builders.get(getNextKey());
				page.setNavigation(getNextKey(), rows, 8, null, rows, 0);
			} else if (pageNumber > 1) {
				itemsGrid[rows][0] = builders.get(getBackKey());
				page.setNavigation(null, rows, 8, getBackKey(), rows, 0);
			}

			pages.put(pageNumber, page);
			pageNumber++;
		}

		if (MonthlyCrate.getInstance() == null)
			CustomRewardDisplayer.setFlags(new int[4]);
	}

	public void savePages() {
		for (DisplayPage page : getPages().values()) {
			page.save();
			if (CustomRewardDisplayer.getFlags() != null)
				break;
		}

		SimpleConfig config = getCrate().getConfig();
		// The path is removed before the builders are written again under their keys.
		config.set(decodedStrings[11], null);

		// Save keys
		for (String key : getBuilders().keySet()) {
			getBuilders().get(key).saveTo(config, decodedStrings[1] + key, true);
			if (CustomRewardDisplayer.getFlags() != null)
				break;
		}
	}

	public String nextFreeKey() {
		// Looks for the lowest free numeric key
		for (int i = 0; i < 1000; i++) {
			if (!getBuilders().containsKey("" + i))
				return "" + i;
			if (CustomRewardDisplayer.getFlags() != null)
				break;
		}

		return decodedStrings[17];
	}

	public List<String> getLines() {
		List<String> lines = new ArrayList<>();
		if (CustomRewardDisplayer.getFlags() == null)
			for (SaveableItemBuilder builder : getBuilders().values()) {
				if (CustomRewardDisplayer.getFlags() != null)
					break;
				// Adds one line per builder, made of a prefix and its display name, in HashMap
				// iteration order.
				lines.add(decodedStrings[6] + builder.getDisplayName());
			}
		return lines;
	}

	public Map<String, SaveableItemBuilder> getBuilders() {
		return builders;
	}

	public String getNextKey() {
		return nextKey;
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}

	public String getBackKey() {
		return backKey;
	}

	public void setBackKey(String backKey) {
		this.backKey = backKey;
	}

	public String getFooterKey() {
		return footerKey;
	}

	public void setFooterKey(String footerKey) {
		this.footerKey = footerKey;
	}

	public Map<Integer, DisplayPage> getPages() {
		return pages;
	}

	/**
	 * A chunk of a single character gets an extra XOR with 119 before decrypt; longer chunks pass
	 * through unchanged.
	 */
	private static char[] toCharArrayMasked(String s) {
		char[] c = s.toCharArray();

		if (c.length < 2)
			c[0] ^= 119;

		return c;
	}

	/**
	 * Each character is XORed with the seed XOR a mask picked by its position modulo 7, so the
	 * mask pattern repeats every seven characters; the result is interned.
	 */
	private static String decrypt(int i, char... c) {
		for (int j = 0; j < c.length; j++) {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 58;
				break;
			case 1:
				mask = 91;
				break;
			case 2:
				mask = 52;
				break;
			case 3:
				mask = 47;
				break;
			case 4:
				mask = 75;
				break;
			case 5:
				mask = 16;
				break;
			default:
				mask = 119;
				break;
			}
			c[j] = (char) (c[j] ^ (i ^ mask));
		}

		return new String(c).intern();
	}
}
