package me.PM2.AdvancedCrates.gui.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.MainMenu;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.DisplayPage;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CratePreviewPageChooser extends MainMenu {

    int page;
    List<Integer> pageIds;
    CustomRewardDisplayer displayer;

    Crate targetCrate;

    private static final String[] STRINGS;

    // Decodes the encoded text table used by this menu.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '&';
        int pos = -1;
        outer:
        while (true) {
            int key = 85;
            pos++;
            String part = data.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunk = '\u0006';
                        pos = -1;
                        break;
                }
                key = 62;
                pos++;
                part = data.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        STRINGS = decoded;
    }

    public CratePreviewPageChooser(MonthlyCrate plugin, Player player, Crate targetCrate, Menu parent, int page) {
        super(plugin, player, parent, STRINGS[13]);

        this.displayer = ((CustomRewardDisplayer) targetCrate.getRewardDisplayer());
        this.page = page;
        this.targetCrate = targetCrate;
        this.pageIds = new ArrayList<>();
        this.pageIds.addAll(displayer.getPages().keySet());
    }

    @Override
    public void render() {
        int slots = Utils.calculateInventorySize(2, Math.min(pageIds.size()-(page-1)*28, 28))+9;

        setTitle(STRINGS[7]+page);
        InventoryBuilder inventory = createPagedInventory(slots, 9*2);

        ItemStack backHead = new ItemBuilder(XMaterial.PLAYER_HEAD).setName(STRINGS[10]).addLore(new String[]{STRINGS[2]}).addLore("").addLore(STRINGS[0]).build();
        new SkullProfile(STRINGS[4]).applyToItem(backHead);
        inventory.setItem(9, backHead);
        ItemStack actionHead = new ItemBuilder(XMaterial.PLAYER_HEAD).addLore(new String[]{STRINGS[11]}).addLore(STRINGS[12]).setName(STRINGS[1]).build();
        new SkullProfile(STRINGS[9]).applyToItem(actionHead);
        inventory.setItem(0, actionHead);

        inventory.setItemFromBuilder(8, new ItemBuilder(XMaterial.PAPER).setName(STRINGS[8]));

        //PAGES
        int slot = 9+1;
        int skipped = 0;
        int shown = 0;
        for (int pageId : pageIds) {
            if ((this.page-1)*28 > skipped || shown >= 28) {
                skipped++;
                continue;
            }

            if (slot%9 == 8) slot=slot+2;

            ItemBuilder btn = new ItemBuilder(XMaterial.BOOK).setName(STRINGS[15]+pageId);
            btn.addLore("").addLore(STRINGS[6]);
            inventory.setItemFromBuilder(slot++, btn);
            shown++;
        }

        if (this.page != 1) inventory.setItemFromBuilder(2, new ItemBuilder(XMaterial.ARROW).setName(STRINGS[3]));
        if ((pageIds.size()/28)+(pageIds.size()%28==0?0:1)!=this.page && pageIds.size() != 0)
            inventory.setItemFromBuilder(6, new ItemBuilder(XMaterial.ARROW).setName(STRINGS[5]));
        inventory.open();

        this.register();
    }

    @Override
    public void onSlotClick(int slot) {
        if (slot == 0) {
            targetCrate.getPreviewHandler().update();
            Common.tell(getPlayer(), STRINGS[14]);
            return;
        }

        if (slot == 9) {
            returnToParent();
            return;
        }

        if (slot == 2) {
            ItemStack item = getInventory().getInventory().getItem(slot);
            if (item == null) item = new ItemStack(Material.AIR);
            if (XMaterial.ARROW.isSimilar(item)) {
                page--;
                refresh();
                return;
            }
        }
        if (slot == 6) {
            if (getInventory().getInventory().getItem(slot) != null && XMaterial.ARROW.isSimilar(getInventory().getInventory().getItem(slot))) {
                page++;
                refresh();
                return;
            }
        }

        if (slot == 8) {
            for (int i = 1; i < 1000; i++) {
                if (pageIds.contains(i)) continue;

                DisplayPage newPage = new DisplayPage(displayer, i);
                newPage.setup();
                displayer.getPages().put(i, newPage);
                new CratePreviewPageChooser(getPlugin(), getPlayer(), targetCrate, getParent(), 1).refresh();
                break;
            }
            return;
        }

        if (getInventory().getInventory().getItem(slot) == null) return;

        int x = slot%9;
        int y = slot/9;

        int index = (page-1)*28+((y-1))*7+(x-1);

        new CratePreviewEditor(getPlugin(), getPlayer(), targetCrate, this, displayer.getPages().get(pageIds.get(index))).refresh();
    }

    @Override
    public boolean onInput(String s, String s2) {
        return true;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x27;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 71;
                    break;
                case 4:
                    mask = 59;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
