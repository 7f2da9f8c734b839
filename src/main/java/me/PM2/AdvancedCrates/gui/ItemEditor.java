/*
 * Lets a player edit one EditableItem in a three-row menu, showing the current amount and glow
 * state as button names and the live item in slot 25. Toggles and clears change the item at once
 * and redraw the menu. Name, amount and item-flag edits instead open an InputMenu or ListSelector
 * and leave the click handler without redrawing. The field editing remembers which of those
 * prompts is pending, so the value that comes back through onInput is applied to the right
 * property.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;
import java.util.Arrays;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.EditableItem;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;

// Edits an item: 0 back, 2 name, 3 amount (chat), 4 glow, 5 item flags (ListSelector), 6 colour (ColoredArmour),
// 11-15 clear lore/enchantments/potion effects/flags and reset; 25 shows the item (ListSelector returns there).
public class ItemEditor extends Menu {
    EditableItem item;
    /**
     * Slot number of the last prompt opened (2, 3 or 5); 0 until one is.
     */
    int editing;

    public ItemEditor(MonthlyCrate plugin, Player player, Menu parent, EditableItem item) {
        super(plugin, player, parent, parent.getTitle());
        this.item = item;
    }

    @Override
    public void render() {
        InventoryBuilder inv = createInventory(27);
        inv.setItemFromBuilder(0, new ItemBuilder(XMaterial.LIME_DYE));
        inv.setItemFromBuilder(2, new ItemBuilder(XMaterial.NAME_TAG));
        inv.setItemFromBuilder(3, new ItemBuilder(XMaterial.PAPER).setName(Integer.toString(item.getAmount())));
        inv.setItemFromBuilder(4, new ItemBuilder(XMaterial.GLOWSTONE_DUST).setName(Boolean.toString(item.isGlowing())));
        inv.setItemFromBuilder(5, new ItemBuilder(XMaterial.ITEM_FRAME));
        // The colour button is drawn only when the item has a colour, and the click handler checks
        // the same condition.
        if (item.getColor() != null) inv.setItemFromBuilder(6, new ItemBuilder(XMaterial.LEATHER_CHESTPLATE));
        inv.setItemFromBuilder(11, new ItemBuilder(XMaterial.OAK_SIGN));
        inv.setItemFromBuilder(12, new ItemBuilder(XMaterial.ENCHANTED_BOOK));
        inv.setItemFromBuilder(13, new ItemBuilder(XMaterial.POTION));
        inv.setItemFromBuilder(14, new ItemBuilder(XMaterial.PAINTING));
        inv.setItemFromBuilder(15, new ItemBuilder(XMaterial.BARRIER));
        inv.setItem(25, item.getItemStack());
        getInventory().open();
        register();
    }

    @Override
    public void onSlotClick(int slot) {
        switch (slot) {
            case 0:
                returnToParent();
                return;
            case 2:
                editing = slot;
                // String.valueOf turns a null name into the text "null" rather than failing.
                new InputMenu(plugin, getPlayer(), getTitle(), String.valueOf(item.getName()), String.class, this);
                return;
            case 3:
                editing = slot;
                new InputMenu(plugin, getPlayer(), getTitle(), Integer.toString(item.getAmount()), Integer.class, this);
                return;
            case 4:
                item.setGlowing(!item.isGlowing());
                // Cases that break fall through to refresh() below; cases that return have handed
                // the player to another menu.
                break;
            case 5:
                editing = slot;
                new ListSelector(plugin, getPlayer(), this, getTitle(), Arrays.asList(ItemFlag.values()), XMaterial.PAINTING, 1, null).refresh();
                return;
            case 6:
                if (item.getColor() != null) new ColoredArmour(plugin, getPlayer(), this, item).refresh();
                return;
            case 11:
                item.clearLore();
                break;
            case 12:
                item.clearEnchantments();
                break;
            case 13:
                item.clearPotionEffects();
                break;
            case 14:
                item.clearItemFlags();
                break;
            case 15:
                item.reset();
                break;
            case 25:
                // Clicking the shown item only redraws the menu.
                break;
            default:
                // Any other slot does nothing and skips the redraw.
                return;
        }
        refresh();
    }

    @Override
    public boolean onInput(String prompt, String value) {
        if (editing == 2) {
            item.withName(value);
        } else if (editing == 3) {
            // A non-number such as "ten" makes parseInt throw, so the input is declined and the
            // amount is kept; "10" sets it to 10.
            try {
                item.setAmount(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (editing == 5) {
            // The value is an ItemFlag constant name from the ListSelector; a flag already on the
            // item is removed and any other is added, so each pick toggles one flag.
            ItemFlag flag = ItemFlag.valueOf(value);
            if (item.getItemFlags().contains(flag)) item.removeItemFlag(flag);
            else item.addItemFlag(flag);
        }
        return true;
    }
}
