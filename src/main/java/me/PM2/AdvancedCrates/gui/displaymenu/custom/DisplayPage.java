/*
 * Holds one preview page as 6×9 grids of rewards and decorative items, loads and saves its rewards
 * from the crate's config, and builds the inventory a player sees. open records each shown
 * inventory against its page. The static click handler uses that record to find the page again and
 * move the player to the neighbouring page by id. Navigation slots stay at -1, meaning none, until
 * setNavigation sets them.
 */
package me.PM2.AdvancedCrates.gui.displaymenu.custom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

// One page of a custom preview: a grid of rewards and items, at most 6 rows of 9. Stored in the crate file under
// CustomRewardDisplayer's pages section as <id>.rows and <id>.rewards.<slot>: <reward key>.
public class DisplayPage {
    // the page each open preview inventory shows
    private static final Map<Inventory, DisplayPage> shown = new WeakHashMap<>();
    private final RewardDisplayer displayer;
    private final int id;
    private int rows;
    private Reward[][] rewards = new Reward[6][9];
    private SaveableItemBuilder[][] items = new SaveableItemBuilder[6][9];
    /**
     * Row * 9 + column of the next and back arrows, or -1 when there is none.
     */
    private int nextSlot = -1;
    private int backSlot = -1;

    // reads the page stored under this id, if any
    public DisplayPage(RewardDisplayer displayer, int id) {
        this.displayer = displayer;
        this.id = id;
        SimpleConfig config = displayer.getCrate().getConfig();
        // getInt yields 0 for a missing page, which makes isValid false.
        this.rows = config.getInt(path() + ".rows");
        ConfigurationSection slots = config.getConfigurationSection(path() + ".rewards");
        if (slots != null) {
            for (String slot : slots.getKeys(false)) {
                // Each slot key is matched to the reward whose key equals the stored value; a
                // value that names no current reward leaves the slot empty.
                displayer.getCrate().getRewards().stream().filter(reward -> reward.getKey().equals(slots.getString(slot))).findFirst()
                        .ifPresent(reward -> setReward(Integer.parseInt(slot), reward));
            }
        }
    }

    private String path() {
        return CustomRewardDisplayer.pagesKey() + "." + id;
    }

    // a stored page (or one set up) has rows
    public boolean isValid() {
        return rows > 0;
    }

    // a new, empty page of five rows
    public void setup() {
        this.rows = 5;
    }

    public void save() {
        SimpleConfig config = displayer.getCrate().getConfig();
        // Clearing the section first drops rewards removed since the last save, which would
        // otherwise stay in the file.
        config.set(path(), null);
        config.set(path() + ".rows", rows);
        // Covers all 54 cells whatever rows is, so rewards below the visible rows are kept.
        for (int slot = 0; slot < 54; slot++) {
            if (getReward(slot) != null) config.set(path() + ".rewards." + slot, getReward(slot).getKey());
        }
        config.save();
    }

    public InventoryBuilder build(Player player) {
        InventoryBuilder inv = new InventoryBuilder(player, rows * 9, displayer.getDisplayName());
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                // A decorative item takes the cell over any reward placed there.
                if (items[row][col] != null) {
                    inv.setItemFromBuilder(row * 9 + col, items[row][col]);
                } else if (rewards[row][col] != null) {
                    inv.setItemFromBuilder(row * 9 + col, rewards[row][col].getDisplayBuilder());
                }
            }
        }
        return inv;
    }

    public InventoryBuilder open(Player player) {
        InventoryBuilder inv = build(player);
        inv.open();
        shown.put(inv.getInventory(), this);
        return inv;
    }

    // a click in an open preview: the arrows setNavigation placed open the next or the previous page
    public static void click(Inventory inventory, Player player, int slot) {
        DisplayPage page = shown.get(inventory);
        // Outside clicks (negative slots), untracked inventories and clicks away from the arrows
        // are ignored.
        if (page == null || slot < 0 || slot != page.nextSlot && slot != page.backSlot) return;
        ((CustomDefaultRewardDisplayer) page.displayer).getPages().get(slot == page.nextSlot ? page.id + 1 : page.id - 1).open(player);
        // Runs after the neighbouring page is open and sets the player's opened flag for this
        // crate.
        PlayerData.getOrCreate(page.displayer.getCrate().getMonthlyCrate(), player.getUniqueId()).setOpened(true);
    }

    public Collection<Reward> getRewards() {
        List<Reward> list = new ArrayList<>();
        for (Reward[] row : rewards) {
            for (Reward reward : row) {
                if (reward != null) list.add(reward);
            }
        }
        return list;
    }

    public Reward getReward(int slot) {
        // Maps a slot to a cell by row = slot / 9 and column = slot % 9; for example, slot 13 is
        // row 1, column 4. Slots above 53 fall outside the grid.
        return rewards[slot / 9][slot % 9];
    }

    public void setReward(int slot, Reward reward) {
        rewards[slot / 9][slot % 9] = reward;
    }

    public void setRewards(Reward[][] rewards) {
        this.rewards = rewards;
    }

    public void setItems(SaveableItemBuilder[][] items) {
        this.items = items;
    }

    public void setNavigation(String nextKey, int nextRow, int nextCol, String backKey, int backRow, int backCol) {
        // For example, nextRow 4 and nextCol 8 give slot 44; a null key disables that arrow.
        this.nextSlot = nextKey == null ? -1 : nextRow * 9 + nextCol;
        this.backSlot = backKey == null ? -1 : backRow * 9 + backCol;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
