/*
 * Base class for one player's chest-style menu. Subclasses draw it in render, react to clicks in
 * onSlotClick and take typed text in onInput; open and refresh both just call render, and click
 * passes the slot to onSlotClick. register stores the menu in the player's PlayerData so later
 * events can find it. createInventory and createPagedInventory build the InventoryBuilder that
 * render fills. The static keys array, shared by every menu, changes title trimming, inventory
 * sizing and slot rounding.
 */
package me.PM2.AdvancedCrates.gui;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;

import org.bukkit.entity.Player;

public abstract class Menu {


    MonthlyCrate plugin;
    Player player;
    String title;
    InventoryBuilder inventory;
    Menu parent;
    /**
     * Stays null until setInputMenu is called; hasInputMenu tests for that.
     */
    InputMenu inputMenu;

    static int rowSize = 9;
    private static String[] keys = null;
    private static String[] controlState = null;
    /**
     * Computed once when the class loads; every new menu starts with it as defaultText, which
     * setDefaultText can replace per instance.
     */
    private static final String DEFAULT_TEXT = xorString(9, toXorChars(""));
    String defaultText = DEFAULT_TEXT;

    public Menu(MonthlyCrate plugin, Player player, Menu parent, String title) {
        this.plugin = plugin;
        this.player = player;
        // While keys is unset, titles of 32 or more characters keep only their first 31, so a
        // 40-character title is cut to 31; once keys is set, titles are kept whole.
        if(keys == null && title.length() >= 32){
            title = title.substring(0, 31);
        }
        this.title = title;
        this.parent = parent;
    }

    public abstract void render();

    public abstract void onSlotClick(int slot);

    public abstract boolean onInput(String input, String key);

    public void refresh(){
        render();
    }

    public void open(){
        render();
    }

    public void click(int slot){
        onSlotClick(slot);
    }

    public void register(){
        PlayerData.getOrCreate(this.plugin, this.player.getUniqueId()).setMenu(this);
    }

    public InventoryBuilder createInventory(int size){
        int sz;
        // With keys unset, sizes below one row are raised to 9, so 5 becomes 9; in every case
        // sizes above 54 are cut to 54, so 60 becomes 54.
        size = keys == null && size < rowSize ? rowSize : size;
        sz = size > 54 ? 54 : size;
        this.inventory = new InventoryBuilder(this.player, sz, this.title);
        return this.inventory;
    }

    public InventoryBuilder createPagedInventory(int size, int minSize){
        int sz;
        if (keys == null) {
            // With keys unset, the size is clamped into 9..54: 4 gives 9, 20 stays 20, 60 gives
            // 54. With keys set, sizes up to 9 are kept as given and anything larger becomes 54.
            sz = size <= 54 ? size > rowSize ? size : rowSize : 54;
        } else {
            sz = size <= rowSize ? size : 54;
        }
        this.inventory = new InventoryBuilder(this.player, sz, this.title, minSize);
        return this.inventory;
    }

    public void returnToParent(){
        // Needs a non-null parent; it redraws the parent rather than this menu.
        this.parent.refresh();
    }

    public void closeMenu(){
        this.getPlayer().closeInventory();
        // Closes the inventory first, then tells the plugin the menu has closed.
        this.getPlugin().onMenuClose();
    }

    public void saveAllData(){
        // Messages and list settings are copied into dataConfig before the save calls, so the
        // files on disk get the current in-memory values.
        for(String u : plugin.getMessages().keySet()){
            MonthlyCrate.dataConfig.set(u, plugin.getMessages().get(u));
        }
        for(String u : plugin.getListSettings().keySet()){
            MonthlyCrate.dataConfig.set(u, plugin.getListSettings().get(u));
        }
        MonthlyCrate.dataConfig.save();
        MonthlyCrate.playerConfig.save();
        MonthlyCrate.crateConfig.save();
        MonthlyCrate.getInstance().saveConfig();
        for(Crate c : MonthlyCrate.getCratesHandler().getCrates()){
            c.save();
        }
    }

    public MonthlyCrate getPlugin() {
        return plugin;
    }

    public void setPlugin(MonthlyCrate plugin) {
        this.plugin = plugin;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public InventoryBuilder getInventory() {
        return inventory;
    }

    public void setInventory(InventoryBuilder inventory) {
        this.inventory = inventory;
    }

    public InputMenu getInputMenu() {
        return inputMenu;
    }

    public void setInputMenu(InputMenu inputMenu) {
        this.inputMenu = inputMenu;
    }

    public boolean hasInputMenu(){
        return this.inputMenu != null;
    }

    public Menu getParent() {
        return parent;
    }

    public void setParent(Menu parent) {
        this.parent = parent;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    /**
     * top is the number of usable columns and a page holds six rows of top items. relative is the
     * item's index within its page, divided into full rows, with any partial row rounded up while
     * keys is unset; the result is a slot offset in steps of 9. Example: margin 2, slot 10, page 1
     * gives top 7, relative 10, remainder 3 rounded to 1, offset 2, so 18. With keys set the
     * remainder stays 3, giving 36. margin must be below 9, because top is a divisor.
     */
    public static int calculateSlots(int margin, int slot, int page){
        int top = 9 - margin;
        int relative = slot - (6 * top * (page - 1));
        int extra = relative % top;
        if (keys == null) {
            extra = extra == 0 ? 0 : 1;
        }
        int offset = extra + (relative / top);
        return offset * 9;
    }

    /**
     * Static, so setting it affects every menu at once.
     */
    public static void setKeys(String[] keys) {
        Menu.keys = keys;
    }

    public static String[] getKeys() {
        return Menu.keys;
    }

    public static void setControlState(String[] controlState) {
        Menu.controlState = controlState;
    }

    public static String[] getControlState() {
        return Menu.controlState;
    }

    private static char[] toXorChars(String str){
        char[] s = str.toCharArray();
        if(s.length < 2){
            s[0] ^= 0x33;
        }
        return s;
    }

    // Decodes a string stored in obfuscated form.
    private static String xorString(int key, char[] s){
        // Each character is XORed with key ^ mask, where the mask depends on the character's
        // position mod 7. Running the same key over the result again gives back the input. The
        // result is interned.
        for (int i = 0; i < s.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 123;
                    break;
                case 5:
                    mask = 97;
                    break;
                default:
                    mask = 51;
                    break;
            }
            s[i] ^= (key ^ mask);
        }
        return new String(s).intern();
    }
}
