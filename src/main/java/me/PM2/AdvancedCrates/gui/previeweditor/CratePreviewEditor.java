/*
 * Shows a page's reward grid in a six-row menu. Clicking a reward clears its cell; clicking an
 * empty cell remembers that cell and opens a reward picker. The picker's answer comes back through
 * onInput as a display name, which is matched to a crate reward and placed in the remembered cell
 * before the page is redrawn. Changes stay on the DisplayPage, since this menu never calls its
 * save.
 */
package me.PM2.AdvancedCrates.gui.previeweditor;

import com.cryptomorin.xseries.XMaterial;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.DisplayPage;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;
import org.bukkit.entity.Player;

// Edits one custom preview page: its grid on top, 45 back. A reward is removed by a click,
// an empty cell opens CratePreviewRewards, whose pick comes back through onInput.
public class CratePreviewEditor extends Menu {
    Crate targetCrate;
    DisplayPage displayPage;
    /**
     * The cell chosen by the last click on an empty cell, read by onInput.
     */
    int slot;

    public CratePreviewEditor(MonthlyCrate plugin, Player player, Crate targetCrate, Menu parent, DisplayPage displayPage) {
        super(plugin, player, parent, targetCrate.getName());
        this.targetCrate = targetCrate;
        this.displayPage = displayPage;
    }

    @Override
    public void render() {
        InventoryBuilder inv = createInventory(54);
        // At most five rows are editable, which keeps the bottom row free for the back button at
        // 45.
        int rows = Math.min(displayPage.getRows(), 5);
        for (int i = 0; i < rows * 9; i++) {
            Reward reward = displayPage.getReward(i);
            if (reward != null) inv.setItemFromBuilder(i, reward.getDisplayBuilder());
        }
        inv.setItemFromBuilder(45, new ItemBuilder(XMaterial.LIME_DYE));
        getInventory().open();
        register();
    }

    @Override
    public void onSlotClick(int slot) {
        if (slot == 45) {
            returnToParent();
            return;
        }
        // Clicks below the editable rows, other than back, are ignored.
        if (slot >= Math.min(displayPage.getRows(), 5) * 9) return;
        if (displayPage.getReward(slot) != null) {
            displayPage.setReward(slot, null);
            refresh();
            return;
        }
        this.slot = slot;
        new CratePreviewRewards(getPlugin(), getPlayer(), this, targetCrate, 1, slot, (CustomRewardDisplayer) targetCrate.getRewardDisplayer()).refresh();
    }

    // the picked reward's plain name ends with the stripped name of its item (CratePreviewRewards.render, onSlotClick)
    @Override
    public boolean onInput(String prompt, String name) {
        Reward picked = null;
        int length = -1;
        for (Reward reward : targetCrate.getRewards()) {
            String plain = Utils.stripColor(reward.getDisplayItem().getDisplayName(true));
            // The longest match wins: with rewards named "Sword" and "Gold Sword", a name ending
            // in "Gold Sword" picks the latter. When nothing matches, the cell is left unchanged.
            if (name.endsWith(plain) && plain.length() > length) {
                picked = reward;
                length = plain.length();
            }
        }
        if (picked != null) displayPage.setReward(slot, picked);
        refresh();
        return true;
    }
}
