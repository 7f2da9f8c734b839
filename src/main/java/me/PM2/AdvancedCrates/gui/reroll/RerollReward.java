/*
 * Shows a player the rewards a crate opening rolled before they are handed out, and lets them
 * claim them, look through them as a list, or roll again at the same block. The constructor reads
 * the player's PlayerData and takes the crate block from the recorded opening location. render
 * opens the menu and then sets both the claimed and pending flags, so that
 * InventoryActionListener.onClose calls claim when the menu is closed without a choice. Each
 * button first changes one of those flags, so the close it causes gives nothing a second time.
 */
package me.PM2.AdvancedCrates.gui.reroll;

import com.cryptomorin.xseries.XMaterial;
import java.util.HashSet;
import java.util.List;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// The rolled rewards, not yet given: 0-17 their items, 18 claim, 22 the list, 26 roll again at the crate block.
public class RerollReward extends Menu {
    final Player player;
    final Crate crate;
    /**
     * Null when the player has no recorded opening location; the reroll button is then neither
     * drawn nor clickable.
     */
    final Block crateBlock;
    final List<Reward> rewards;
    final List<ItemStack> items;
    final boolean rerollable;
    final PlayerData playerData;

    public RerollReward(Player player, Player viewer, String title, Crate crate, List<Reward> rewards, List<ItemStack> items, boolean rerollable) {
        super(MonthlyCrate.getInstance(), player, null, title);
        this.player = player;
        this.crate = crate;
        this.rewards = rewards;
        this.items = items;
        this.rerollable = rerollable;
        this.playerData = PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId());
        Location at = playerData.getOpeningAt();
        // The location becomes a block once, here, so a later setOpeningAt does not move this
        // menu's reroll target.
        this.crateBlock = at == null ? null : at.getBlock();
    }

    @Override
    public void render() {
        InventoryBuilder inv = createInventory(27);
        // Only the first 18 items get a slot: with 20 items, slots 0-17 show the first 18, while
        // claim still gives every reward.
        for (int i = 0; i < items.size() && i < 18; i++) {
            inv.setItem(i, items.get(i));
        }
        inv.setItemFromBuilder(18, new ItemBuilder(XMaterial.LIME_DYE));
        inv.setItemFromBuilder(22, new ItemBuilder(XMaterial.BOOK));
        if (rerollable && crateBlock != null) inv.setItemFromBuilder(26, new ItemBuilder(XMaterial.REPEATER));
        getInventory().open();
        register();
        // From here on, closing this inventory with both flags still set makes onClose call claim.
        playerData.setClaimed(true);
        playerData.setPending(true);
    }

    @Override
    public void onSlotClick(int slot) {
        if (slot == 22) {
            // Clearing claimed keeps the close caused by opening the list from giving the rewards,
            // because onClose needs both flags.
            playerData.setClaimed(false);
            new RerollRewardList(player, this, getTitle(), crate, rewards, playerData).refresh();
        } else if (slot == 18) {
            // Pending is cleared before closeInventory so onClose, which needs pending and
            // claimed, does not call claim a second time.
            playerData.setPending(false);
            player.closeInventory();
            claim();
        } else if (slot == 26 && rerollable && crateBlock != null) {
            playerData.setPending(false);
            player.closeInventory();
            // HologramHandler.update skips a player's lines at any location in this set, so the
            // crate's hologram is left alone for the reroll.
            crate.getPlayerLocations().computeIfAbsent(player.getUniqueId(), uuid -> new HashSet<>()).add(crateBlock.getLocation());
            playerData.setOpeningAt(true, crateBlock.getLocation());
            new RerollReward$2(this).runTaskLater(MonthlyCrate.getInstance(), 1L);
            MonthlyCrate.openCrate(crateBlock.getLocation(), player, crate.getName(), true);
        }
    }

    // gives the rewards and frees the crate: slot 18, or a reroll menu closed with them unclaimed (InventoryActionListener.onClose)
    public void claim() {
        // Each reward's own giveReward runs first, then Utils.giveRewards gets the whole list;
        // resetCrate then clears the player's active crate.
        rewards.forEach(reward -> reward.giveReward(player, crate, 0.0));
        Utils.giveRewards(crate, rewards, player);
        playerData.resetCrate();
    }

    @Override
    public boolean onInput(String prompt, String value) {
        // This menu never takes chat input.
        return false;
    }
}
