/*
 * Shows a one-row hub for one crate, titled with the crate's name, and sends each button click to
 * a sub-editor. Every sub-editor is built with this menu as its parent, so its back button leads
 * here. The preview-page button is drawn only when the crate's displayer is a
 * CustomRewardDisplayer, and the click handler checks that again. No chat input is requested, so
 * onInput always declines.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.AdvancedCrates.gui.previeweditor.CratePreviewPageChooser;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import org.bukkit.entity.Player;

// The per-crate hub: 0 back, 2 item, 3 actions, 4 rewards, 5 animation, 6 custom preview pages.
public class CratesEditMenu extends Menu {
    Crate targetCrate;

    public CratesEditMenu(MonthlyCrate plugin, Player player, Menu parent, Crate targetCrate) {
        super(plugin, player, parent, targetCrate.getName());
        this.targetCrate = targetCrate;
    }

    @Override
    public void render() {
        InventoryBuilder inv = createInventory(9);
        inv.setItemFromBuilder(0, new ItemBuilder(XMaterial.LIME_DYE));
        inv.setItemFromBuilder(2, new ItemBuilder(XMaterial.CHEST));
        inv.setItemFromBuilder(3, new ItemBuilder(XMaterial.COMMAND_BLOCK));
        inv.setItemFromBuilder(4, new ItemBuilder(XMaterial.CHEST_MINECART));
        inv.setItemFromBuilder(5, new ItemBuilder(XMaterial.ENDER_EYE));
        // The book appears only for a custom displayer, so other crates leave slot 6 empty.
        if (targetCrate.getRewardDisplayer() instanceof CustomRewardDisplayer) {
            inv.setItemFromBuilder(6, new ItemBuilder(XMaterial.BOOK));
        }
        getInventory().open();
        register();
    }

    @Override
    public void onSlotClick(int slot) {
        switch (slot) {
            case 0:
                returnToParent();
                break;
            case 2:
                new CratesEssentials(plugin, getPlayer(), this, targetCrate).refresh();
                break;
            case 3:
                new CratesActions(plugin, getPlayer(), this, targetCrate).refresh();
                break;
            case 4:
                // The rewards editor always opens on its first page.
                new CrateRewards(plugin, getPlayer(), this, targetCrate, 1).refresh();
                break;
            case 5:
                new CratePickAnimation(plugin, getPlayer(), this, targetCrate).refresh();
                break;
            case 6:
                // Checked again so that slot 6 opens nothing for a crate whose displayer is not
                // custom, even though the button is hidden for it.
                if (targetCrate.getRewardDisplayer() instanceof CustomRewardDisplayer) {
                    new CratePreviewPageChooser(plugin, getPlayer(), targetCrate, this, 1).refresh();
                }
                break;
        }
    }

    @Override
    public boolean onInput(String prompt, String value) {
        // This menu starts no InputMenu, so any value is declined.
        return false;
    }
}
