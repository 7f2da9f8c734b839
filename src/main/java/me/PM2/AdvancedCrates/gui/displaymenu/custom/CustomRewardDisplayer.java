/*
 * Holds a reward menu laid out from a crate's config instead of being generated. reload() reads
 * named items into SaveableItemBuilders, reads optional title, description and material values,
 * and creates DisplayPage objects for numeric page keys, keeping only the valid pages.
 * buildInventory() renders page 1 when it exists. save() asks each page to save itself, then
 * rewrites the item section from the in-memory map.
 */
package me.PM2.AdvancedCrates.gui.displaymenu.custom;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CustomRewardDisplayer extends RewardDisplayer {

    public static final String ITEMS_SECTION;
    /**
     * Maps page numbers to pages, and is filled by reload() only with pages that report themselves
     * valid.
     */
    private final HashMap<Integer, DisplayPage> pages = new HashMap<>();
    /**
     * Maps item names (child keys of table entry 0) to their loaded builders.
     */
    private final HashMap<String, SaveableItemBuilder> items = new HashMap<>();
    private String title;
    private String description;
    private String material;
    private static int[] flags;
    private static final String[] configKeys2;

    // Decodes the class's string table from two encoded blocks
    static {
        // Both encoded blocks write into this one nine-entry table, and the second block continues
        // at the index where the first stopped.
        String[] decoded = new String[9];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u001f';
        int offset = -1;
        // The static flags start out null on every class load.
        setFlags(null);
        while (true) {
            offset++;
            decoded[index++] = decrypt(96, toChars(encoded.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        encoded = "";
        length = "".length();
        chunkLength = '\u001f';
        offset = -1;
        // This second block is decoded with key 1 instead of 96.
        while (true) {
            offset++;
            decoded[index++] = decrypt(1, toChars(encoded.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        configKeys2 = decoded;
        // Table entry 0 is the config section whose child keys are item names.
        ITEMS_SECTION = configKeys2[0];
    }

    public CustomRewardDisplayer(Crate crate) {
        super(crate);
    }

    @Override
    public void show(Player p) {
        p.openInventory(this.buildInventory(p).getInventory());
        PlayerData.getOrCreate(getCrate().getMonthlyCrate(), p.getUniqueId()).setOpened(true);
    }

    @Override
    public InventoryBuilder buildInventory(Player p) {
        // Only page 1 is rendered here; without it the player sees an empty 9-slot menu titled
        // with the display name.
        if (this.pages.containsKey(1)) return this.pages.get(1).build(p);
        return new InventoryBuilder(p, 9, this.getDisplayName());
    }

    @Override
    public void reload() {
        this.loadConfig();

        SimpleConfig config = this.getCrate().getConfig();
        // The section's child keys are item names, and each item loads from the path made of table
        // entry 2 plus its key.
        if (config.isConfigurationSection(configKeys2[0])) {

            ConfigurationSection itemsSection = config.getConfigurationSection(configKeys2[0]);
            for (String key : itemsSection.getKeys(false)) {

                SaveableItemBuilder builder = new SaveableItemBuilder(XMaterial.STONE);
                // An item is kept only if loadFrom reports success; STONE is just the starting
                // material before loading.
                if (builder.loadFrom(this.getCrate().getConfig(), configKeys2[2] + key)) {
                    this.items.put(key, builder);
                }
            }
        }

        // Each of the three values is overwritten only when its key is present, so absent keys
        // leave the current value in place.
        if (config.isConfigurationSection(configKeys2[8])) {

            ConfigurationSection metadataSection = config.getConfigurationSection(configKeys2[8]);

            if (metadataSection.contains(configKeys2[6]))
                this.title = metadataSection.getString(configKeys2[6]);
            if (metadataSection.contains(configKeys2[3]))
                this.description = metadataSection.getString(configKeys2[3]);
            if (metadataSection.contains(configKeys2[4]))
                this.material = metadataSection.getString(configKeys2[4]);
        }

        if (config.isConfigurationSection(configKeys2[7])) {
            for (String key : config.getConfigurationSection(configKeys2[7]).getKeys(false)) {

                // Page keys that fail Utils.isNumeric are skipped, so parseInt only sees keys that
                // passed that check.
                if (!Utils.isNumeric(key)) continue;
                int id = Integer.parseInt(key);

                DisplayPage page = new DisplayPage(this, id);

                // Pages that report themselves invalid are dropped and never reach buildInventory.
                if (!page.isValid()) continue;
                this.pages.put(id, page);
            }
        }
    }

    public void save() {
        // Pages save first, and then the item section is rebuilt.
        for (DisplayPage page : this.getPages().values()) {
            page.save();
        }

        SimpleConfig config = this.getCrate().getConfig();
        // Clearing the whole section first means items removed from the map disappear from the
        // config instead of lingering.
        config.set(configKeys2[0], null);

        for (String s : this.getItems().keySet()) {
            this.getItems().get(s).saveTo(config, configKeys2[2] + s, true);
        }
    }

    public String nextFreeKey() {
        // Returns the lowest unused key from "0" to "999", e.g. with keys {0,1,3} it returns "2";
        // if all 1000 are taken it returns table entry 1.
        for (int i = 0; i < 1000; i++) {
            if (!this.getItems().containsKey("" + i)) return "" + i;
        }
        return configKeys2[1];
    }

    public List<String> describeItems() {
        List<String> line = new ArrayList<>();

        // Makes one line per item, table entry 5 followed by describe(), in HashMap iteration
        // order and not insertion order.
        for (SaveableItemBuilder builder : this.getItems().values()) {
            line.add(configKeys2[5] + builder.describe());
        }
        return line;
    }

    /**
     * Returns the field itself, so callers that add or remove entries change what save() writes.
     */
    public Map<String, SaveableItemBuilder> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMaterial() {
        return this.material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public Map<Integer, DisplayPage> getPages() {
        return this.pages;
    }

    public static void setFlags(int[] flags) {
        CustomRewardDisplayer.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    /**
     * Exposes the same key that reload() scans for page numbers.
     */
    public static String pagesKey() {
        return configKeys2[7];
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // A one-char chunk gets an extra XOR before the main decode.
            chars[0] ^= 0x47;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0 -> mask = 112;
                case 1 -> mask = 117;
                case 2 -> mask = 61;
                case 3 -> mask = 28;
                case 4 -> mask = 81;
                case 5 -> mask = 44;
                default -> mask = 71;
            }
            // Each char is XORed with key ^ mask, and the mask cycles through seven values by
            // index; the result is interned.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
