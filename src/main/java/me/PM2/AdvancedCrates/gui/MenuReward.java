/*
 * Edits one reward in a one-row menu. The chance is shown as the paper's name and changed through
 * an InputMenu. The commands and the display item are handed to a ListEditor and an ItemEditor,
 * which change the reward's own list and item. Only the chance prompt comes back here through
 * onInput.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import org.bukkit.entity.Player;

// The reward editor: 0 back, 2 chance by chat, 3 commands, 4 display item.
public class MenuReward extends Menu {
    Reward reward;

    public MenuReward(MonthlyCrate plugin, Player player, Menu parent, String rewardName, Reward reward) {
        super(plugin, player, parent, rewardName);
        this.reward = reward;
    }

    @Override
    public void render() {
        InventoryBuilder inv = createInventory(9);
        inv.setItemFromBuilder(0, new ItemBuilder(XMaterial.LIME_DYE));
        inv.setItemFromBuilder(2, new ItemBuilder(XMaterial.PAPER).setName(Double.toString(reward.getChance())));
        inv.setItemFromBuilder(3, new ItemBuilder(XMaterial.COMMAND_BLOCK));
        inv.setItem(4, reward.getDisplayItem().build());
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
                new InputMenu(plugin, getPlayer(), getTitle(), Double.toString(reward.getChance()), Double.class, this);
                break;
            case 3:
                // The commands are shown with sign icons, starting from page 1, and new lines are
                // prompted with the reward's key as default text.
                new ListEditor(plugin, getPlayer(), this, getTitle(), reward.getKey(), reward.getCommands(), XMaterial.OAK_SIGN, 1).open();
                break;
            case 4:
                new ItemEditor(plugin, getPlayer(), this, reward.getDisplayItem()).open();
                break;
        }
    }

    @Override
    public boolean onInput(String prompt, String value) {
        try {
            // Parsed as a double, so "12.5" sets 12.5; text such as "high" throws, the input is
            // declined and the chance is kept.
            reward.setChance(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
