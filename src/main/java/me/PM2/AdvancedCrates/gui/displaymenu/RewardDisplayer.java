package me.PM2.AdvancedCrates.gui.displaymenu;

import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;

public abstract class RewardDisplayer {
    private final Crate crate;
    private final SimpleConfig config;

    private String name = null;
    private boolean overridden = false;

    private static boolean suppressed;
    private static final String[] configKeys;

    // Decodes the packed config keys.
    static {
        String[] keys = new String[3];
        int index = 0;
        String packed = "";
        int length = packed.length();
        setSuppressed(false);
        char partLength = '\u0007';
        int position = -1;
        while (true) {
            position++;
            keys[index++] = xorString(71, toXorChars(packed.substring(position, position + partLength)));
            if ((position += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(position);
        }
        configKeys = keys;
    }

    public RewardDisplayer(Crate crate){
        this.crate = crate;
        this.config = crate.getConfig();
    }

    public abstract void show(Player player);

    public abstract InventoryBuilder buildInventory(Player player);

    public abstract void reload();

    public void display(Player p) {
        show(p);
    }

    public String getDisplayName(){
        boolean flag = isSuppressed();
        if(flag){
            return name;
        }
        if(name == null){
            return Utils.color(crate.getDisplayTitle()
                    .replace(configKeys[0], crate.getName()));
        }
        return Utils.color(name);
    }

    public void loadConfig(){
        if(isActive() && !config.contains(configKeys[2])) {
            return;
        }
        this.name = config.getString(configKeys[2]);
    }

    public void saveConfig(){
        crate.getConfig().set(configKeys[1], getCrate().getDisplayMode().name());
        crate.getConfig().set(configKeys[2], name);
    }

    public Crate getCrate() {
        return crate;
    }

    public String getRawName(){
        return name;
    }

    public void setRawName(String name){
        this.name = name;
    }

    public boolean isOverridden() {
        return overridden;
    }

    public void setOverridden(boolean overridden) {
        this.overridden = overridden;
    }

    public static void setSuppressed(boolean isReplacing) {
        suppressed = isReplacing;
    }
    public static boolean isSuppressed(){
        return suppressed;
    }

    public static boolean isActive(){
        return !isSuppressed();
    }

    public static String modeKey(){
        return configKeys[1];
    }

    public static String titleKey(){
        return configKeys[2];
    }

    private static char[] toXorChars(String str){
        char[] s = str.toCharArray();
        if(s.length < 2){
            s[0] ^= 6;
        }
        return s;
    }

    // Decodes a string stored in obfuscated form.
    private static String xorString(int key, char[] s){
        for (int i = 0; i < s.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 65;
                    break;
                case 4:
                    mask = 97;
                    break;
                case 5:
                    mask = 91;
                    break;
                default:
                    mask = 6;
                    break;
            }
            s[i] ^= (key ^ mask);
        }
        return new String(s).intern();
    }
}
