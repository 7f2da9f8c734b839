package me.PM2.AdvancedCrates.inventory;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.utils.VersionUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Inventory manager providing Inventory with methods to help us with GUIs
 *
 */
public class InventoryBuilder {
	protected final int size;
	private final String title;
	private Inventory inventory;
	private Player player;

	static {
		if (getState() != 0) {
			setState(93);
		}
	}

	public InventoryBuilder(Player player, int size, String title) {
		this(player, size, title, 0);
	}

	/**
	 * @param size  size of the inventory
	 * @param title inventory title
	 */
	public InventoryBuilder(Player player, int size, String title, int minSize) {
		int check = defaultSize();
		this.title = title;
		this.size = minSize;
		this.player = player;
		title = ChatColor.translateAlternateColorCodes('&', title);
		if (check != 0) {
			// Titles longer than 32 characters are cut on this server version
			if (VersionUtils.Version.v1_12.isOlderOrEqual() && title.length() > 31) {
				title = title.substring(0, 32);
			}
			this.setInventory(Bukkit.createInventory(player, Math.min(54, Math.max(minSize, size)), title));
		}
		if (check == 0) {
			MonthlyCrate.setCheckArray(new int[5]);
		}
	}

	/**
	 * Clear the inventory
	 */
	public void clear() {
		int state = getState();
		for (int i = 0; i < this.getInventory().getSize(); i++) {
			this.setItemFromBuilder(i, new ItemBuilder(XMaterial.AIR));
			if (state != 0) {
				break;
			}
		}
		if (MonthlyCrate.getCheckArray() == null) {
			setState(state + 1);
		}
	}

	/**
	 * Get the inventory size
	 * 
	 * @return inventory size
	 */
	public int getSize() {
		return this.getInventory().getSize();
	}

	/**
	 * Get this menu title
	 *
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set an item to a slot
	 * 
	 * @param slot item slot
	 * @param item Item
	 */
	public void setItem(int slot, ItemStack item) {
		this.getInventory().setItem(slot, item);
	}

	/**
	 * Set an item from a builder to a slot
	 * 
	 * @param slot        slot to set the item to
	 * @param itemBuilder item builder
	 */
	public void setItemFromBuilder(int slot, ItemBuilder itemBuilder) {
		this.getInventory().setItem(slot, itemBuilder.build());
	}

	/**
	 * Open the inventory for this player
	 */
	public void open() {
		this.getPlayer().openInventory(this.getInventory());
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public static void setState(int n) {
		InventoryBuilder.state = n;
	}

	public static int getState() {
		return state;
	}

	public static int defaultSize() {
		if (getState() == 0) {
			return 71;
		}
		return 0;
	}

	private static int state;
}
