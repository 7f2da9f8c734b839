/*
 * Shows a list of strings 28 to a page, seven per row from slot 10, and edits the list in place. A
 * chat line is appended, a clicked entry is removed, and each change redraws the current page. The
 * map constructor fetches the list for the key and first adds an empty one to the map if it is
 * absent, so edits land in that map.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.utils.Utils;
import org.bukkit.entity.Player;

// Paged list of strings: 0 back, 2/6 pages, 8 add a line by chat, a line removes itself when clicked.
public class ListEditor extends Menu {
    int page;
    String key;
    XMaterial icon;
    List<String> list;

    public ListEditor(MonthlyCrate plugin, Player player, Menu parent, String title, String key, Map<String, List<String>> lists, XMaterial icon, int page) {
        this(plugin, player, parent, title, key, lists.computeIfAbsent(key, k -> new ArrayList<>()), icon, page);
    }

    public ListEditor(MonthlyCrate plugin, Player player, Menu parent, String title, String key, List<String> list, XMaterial icon, int page) {
        super(plugin, player, parent, title);
        this.key = key;
        this.list = list;
        this.icon = icon;
        this.page = page;
    }

    @Override
    public void render() {
        int pageSize = 28;
        // Entries left for this page, capped at 28; for example, 30 entries on page 2 leave 2.
        int contentsSize = Math.min(list.size() - (page - 1) * pageSize, pageSize);
        InventoryBuilder inventory = createPagedInventory(Utils.calculateInventorySize(2, contentsSize) + 9, 18);
        inventory.setItemFromBuilder(0, new ItemBuilder(XMaterial.LIME_DYE));
        inventory.setItemFromBuilder(8, new ItemBuilder(XMaterial.PAPER));
        int slot = 10;
        for (int i = (page - 1) * pageSize; i < list.size() && i < page * pageSize; i++) {
            // Skips columns 8 and 0, so entries fill columns 1 to 7: after slot 16 comes slot 19.
            if (slot % 9 == 8) slot += 2;
            inventory.setItemFromBuilder(slot++, new ItemBuilder(icon).setName(list.get(i)));
        }
        if (page != 1) inventory.setItemFromBuilder(2, new ItemBuilder(XMaterial.ARROW));
        if (list.size() > page * pageSize) inventory.setItemFromBuilder(6, new ItemBuilder(XMaterial.ARROW));
        inventory.open();
        register();
    }

    @Override
    public void onSlotClick(int slot) {
        if (slot == 0) {
            returnToParent();
            return;
        }
        // Empty slots are ignored, which also disables the arrow slots when no arrow was drawn.
        if (getInventory().getInventory().getItem(slot) == null) return;
        if (slot == 2 || slot == 6) {
            page += slot == 2 ? -1 : 1;
            refresh();
            return;
        }
        if (slot == 8) {
            new InputMenu(plugin, getPlayer(), getTitle(), key, String.class, this);
            return;
        }
        // content area starts at row 1, column 1 and holds 7 entries per row
        int index = (page - 1) * 28 + (slot / 9 - 1) * 7 + (slot % 9 - 1);
        // Reverses the render layout; for example, page 2, slot 20 gives 28 + 7 + 1 = index 36.
        if (index >= 0 && index < list.size()) {
            list.remove(index);
            refresh();
        }
    }

    @Override
    public boolean onInput(String prompt, String value) {
        // Every value is accepted and appended at the end of the list.
        list.add(value);
        return true;
    }
}
