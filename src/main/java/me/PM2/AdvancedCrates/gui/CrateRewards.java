/*
 * A paged chest menu lists one crate's rewards, 30 per page, around control items in fixed slots.
 * Slot 0 returns to the parent menu, 8 switches the click mode, 9 and 18 change page, 17 asks for
 * a new reward name and 26 opens DragAndDrop. render draws the page and fills slotRewards with the
 * reward shown in each slot, and onSlotClick reads that map. onInput checks a typed name against
 * existing keys, then creates the reward and opens its editor. All menu text comes from the str
 * table, which the static block builds once.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CrateRewards extends Menu {

	/**
	 * When true, clicking a reward removes it through removeFromCrates(true); when false, clicking
	 * a reward opens MenuReward.
	 */
	boolean reversed = false;
	/**
	 * The page number starts at 1, and page n shows the rewards at list indexes (n-1)*30 up to
	 * n*30-1.
	 */
	int page;
	Crate rewardCrate;
	/**
	 * Filled by render and read by onSlotClick, so a clicked slot can be resolved to its Reward.
	 */
	HashMap<Integer, Reward> slotRewards = new HashMap<>();

	public CrateRewards(MonthlyCrate plugin, Player player, Menu parent, Crate rewardCrate, int page) {
		super(plugin, player, parent, str[8] + page);
		this.page = page;
		this.rewardCrate = rewardCrate;
	}

	@Override
	public void render() {
		setTitle(str[3] + page);
		int size;
		if (rewardCrate.getRewards() == null) {
			size = 0;
		} else {
			// For example, 75 rewards on page 3 leave 75-60=15 to show; more than 30 remaining
			// would use the full 54 slots.
			int remaining = rewardCrate.getRewards().size() - (page - 1) * 30;
			size = remaining > 30 ? 54 : Utils.calculateInventorySize(4, remaining);
		}
		// keep the menu between three and six rows
		if (size < 27)
			size = 27;
		else if (size > 54)
			size = 54;
		InventoryBuilder inventory = createInventory(size);
		ItemStack moreInfo = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(str[7]).setLore(new String[] { str[24] })
				.addLore("").addLore(str[26]).build();
		new SkullProfile(str[16]).applyToItem(moreInfo);
		inventory.setItem(0, moreInfo);
		ItemBuilder orderButton;
		if (!reversed) {
			orderButton = new ItemBuilder(XMaterial.RED_CARPET).setName(str[11]).setLore(new String[] { str[19] })
					.addLore(str[21]).addLore(str[17]);
		} else {
			orderButton = new ItemBuilder(XMaterial.RED_CARPET).setName(str[2]).setLore(new String[] { str[10] })
					.addLore(str[32]);
		}
		inventory.setItemFromBuilder(8, orderButton);

		inventory.setItemFromBuilder(17, new ItemBuilder(XMaterial.PAPER).setName(str[0])
				.setLore(new String[] { str[29] }).addLore(str[28]));
		inventory.setItemFromBuilder(26, new ItemBuilder(XMaterial.CHEST_MINECART).setName(str[9]).addLore("")
				.addLore(str[4]).addLore(str[1]).addLore(str[14]).addLore(str[12]).addLore(str[6]));

		if (rewardCrate.getRewards() != null && rewardCrate.getRewards().size() != 0) {
			// Rewards fill columns 2 to 6, five per row: 2-6, 11-15, 20-24 and so on up to 47-51,
			// so 30 rewards use six rows and never cover the control slots in columns 0 and 8.
			int slot = 2;
			int skipped = 0;
			int rewardsCounter = 0;
			for (Reward r : rewardCrate.getRewards()) {
				// rewards of earlier pages and those beyond this page are skipped
				if ((page - 1) * 30 > skipped || rewardsCounter >= 30) {
					// skipped counts only the rewards that are passed over. On page 2 the first 30
					// rewards are skipped, and the 31st, met with skipped=30, is the first one
					// shown.
					skipped++;
					continue;
				}

				if (slot % 9 == 7)
					slot += 4;

				slotRewards.put(slot, r);
				inventory
						.setItem(slot,
								new ItemBuilder(r.getStack())
										.setName(str[18] + Utils.formatText(r.getDisplayItem().getName()))
										.setLore(new String[] { str[20] + r.getStack().getType() })
										.addLore(str[20] + r.getChance())
										.build());
				slot++;
				rewardsCounter++;
			}

			if (page != 1)
				inventory.setItemFromBuilder(9, new ItemBuilder(XMaterial.ARROW).setName(str[25]));
			// This is the last page number: 60 rewards give 59/30+1=2, so page 2 gets no next
			// arrow, while 61 rewards give 3 pages.
			if ((rewardCrate.getRewards().size() - 1) / 30 + 1 != page)
				inventory.setItemFromBuilder(18, new ItemBuilder(XMaterial.ARROW).setName(str[30]));
		}

		inventory.open();
		register();
	}

	@Override
	public void onSlotClick(int slot) {
		// Clicks on empty slots are ignored, so the arrows act only when render has placed them.
		if (getInventory().getInventory().getItem(slot) == null)
			return;

		if (slot == 0) {
			returnToParent();
		} else if (slot == 9) {
			page--;
			refresh();
		} else if (slot == 18) {
			page++;
			refresh();
		} else if (slot == 17) {
			new InputMenu(getPlugin(), getPlayer(), str[27], str[23], str[5], String.class, this, true);
		} else if (slot == 26) {
			new DragAndDrop(getPlugin(), getPlayer(), this, rewardCrate).refresh();
		} else if (slot == 8) {
			// Only the slot 8 button is redrawn here; the reward items stay as they are and the
			// new mode applies to the next click.
			reversed = !reversed;

			if (reversed) {
				getInventory().setItemFromBuilder(8, new ItemBuilder(XMaterial.RED_CARPET).setName(str[2])
						.setLore(new String[] { str[10] }).addLore(str[32]));
			} else {
				getInventory().setItemFromBuilder(8, new ItemBuilder(XMaterial.RED_CARPET).setName(str[11])
						.setLore(new String[] { str[19] }).addLore(str[21]).addLore(str[17]));
			}
		} else {
			ItemStack itemClicked = getInventory().getInventory().getItem(slot);
			if (itemClicked == null)
				return;
			String reward = Utils.formatText(itemClicked.getItemMeta().getDisplayName());
			if (reversed) {
				slotRewards.get(slot).removeFromCrates(true);
				refresh();
			} else {
				new MenuReward(getPlugin(), getPlayer(), this, reward, slotRewards.get(slot)).refresh();
			}
		}
	}

	@Override
	public boolean onInput(String menuName, String input) {
		// Only the name prompt opened from slot 17 is handled, because it shares this menu name;
		// every other menu gets false.
		if (menuName.equalsIgnoreCase(str[27])) {
			boolean isRewardExist = false;
			// The duplicate check ignores case and covers both the normal and the bonus rewards. A
			// duplicate name, like a name that contains a space, sends a message and opens
			// CratesMenu under this menu's parent.
			for (Reward r : rewardCrate.getRewards())
				if (r.getKey().equalsIgnoreCase(input)) {
					isRewardExist = true;
					break;
				}
			for (Reward r : rewardCrate.getBonusRewards())
				if (r.getKey().equalsIgnoreCase(input)) {
					isRewardExist = true;
					break;
				}

			if (isRewardExist) {
				Common.tell(getPlayer(), str[22]);
				new CratesMenu(getPlugin(), getPlayer(), getParent()).refresh();
				return false;
			}

			if (input.contains(" ")) {
				Common.tell(getPlayer(), str[31]);
				new CratesMenu(getPlugin(), getPlayer(), getParent()).refresh();
				return false;
			}

			// The config path is the prefix that rewardsPath returns, followed by the typed name.
			Reward reward = new Reward(getPlugin(), rewardCrate.getConfig(), str[13] + input);
			new MenuReward(getPlugin(), getPlayer(), this, input, reward).refresh();

			Common.tell(getPlayer(), str[15] + input);
			rewardCrate.getRewards().add(reward);
			// the name is taken: MenuReward stays open (no refresh), and chat back in this list is no longer input
			setInputMenu(null);
			return false;
		}
		return false;
	}

	/**
	 * The menu texts, referenced by index throughout the class and set once by the static block.
	 */
	private static final String[] str;

	// decodes the menu texts from two length-prefixed blocks
	static {
		String[] table = new String[34];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = ' ';
		int key = 81;
		int index = -1;
		boolean secondBlock = false;
		// Each chunk's length is the character just before it. When the first block runs out, the
		// second block starts with its own first length and key, and the decoded entries go into
		// the table in order.
		while (true) {
			index++;
			String chunk = data.substring(index, index + chunkLength);
			table[count++] = decode(key, prepareChunk(chunk));
			if ((index += chunkLength) < length) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			data = "";
			length = data.length();
			chunkLength = '\u0012';
			key = 53;
			index = -1;
		}
		str = table;
	}

	public static String rewardsPath() {
		return str[13];
	}

	private static char[] prepareChunk(String chunk) {
		char[] chars = chunk.toCharArray();
		// A one-character chunk is XORed once more with a fixed value before decode runs.
		if (chars.length < 2)
			chars[0] ^= 0x52;
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every seven characters, and each character is XORed with key^mask,
			// so the result depends on both the position and the block's key.
			switch (i % 7) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 95;
				break;
			case 2:
				mask = 110;
				break;
			case 3:
				mask = 67;
				break;
			case 4:
				mask = 50;
				break;
			case 5:
				mask = 62;
				break;
			default:
				mask = 82;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
