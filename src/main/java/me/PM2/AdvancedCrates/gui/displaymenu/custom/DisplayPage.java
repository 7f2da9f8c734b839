package me.PM2.AdvancedCrates.gui.displaymenu.custom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;
import org.bukkit.entity.Player;

// One page of a custom preview: a grid of rewards and items, at most 6 rows of 9.
public class DisplayPage {
    private final RewardDisplayer displayer;
    private final int id;
    private int rows;
    private Reward[][] rewards = new Reward[6][9];
    private SaveableItemBuilder[][] items = new SaveableItemBuilder[6][9];
    private int nextSlot = -1;
    private int backSlot = -1;

    public DisplayPage(RewardDisplayer displayer, int id) {
        this.displayer = displayer;
        this.id = id;
    }

    // a page read from the crate file would be valid here; its entry format is a hidden value, so none is read
    public boolean isValid() {
        return rows > 0;
    }

    // a new, empty page of five rows
    public void setup() {
        this.rows = 5;
    }

    // the page entry format in the crate file is a hidden value: nothing is written
    public void save() {
    }

    public InventoryBuilder build(Player player) {
        InventoryBuilder inv = new InventoryBuilder(player, rows * 9, displayer.getDisplayName());
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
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
        return inv;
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
