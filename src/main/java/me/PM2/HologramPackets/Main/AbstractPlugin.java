/*
 * Maps the Bukkit lifecycle onto subclass hooks and adds helpers for registering listeners and
 * logging. onLoad calls preLoad; onEnable first runs the remote access check in loadConfig, then
 * preEnable and enable while the plugin stays enabled; onDisable calls disable. A static key
 * shared by every subclass switches several paths: once it is non-null, getInstance stops looking
 * the plugin up, onEnable skips preEnable, and logPrefixed calls into MonthlyCrate. Log text comes
 * from a table that the static initializer builds once.
 */
package me.PM2.HologramPackets.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractPlugin extends JavaPlugin
{
    private static AbstractPlugin instance;
    private static File dataFolder;
    /**
     * Reset to null by the static initializer and set by logInfo when MonthlyCrate has no main
     * instance; setKey is public, so other classes can change it too.
     */
    private static String key;
    /**
     * Filled once by the static initializer: entry 0 is logged when the instance lookup fails,
     * entry 1 becomes the key in logInfo, and entry 2 sits between the plugin name and the message
     * in every log line.
     */
    private static final String[] STRINGS;

    public String getVersion() {
        return this.getDescription().getVersion();
    }

    public File getDataDirectory() {
        return this.getDataFolder();
    }

    public File getPluginFile() {
        return this.getFile();
    }

    public static AbstractPlugin getInstance() {
        // With a key set, the cached value, possibly null, is returned without a lookup.
        if (getKey() != null) {
            return AbstractPlugin.instance;
        }
        if (AbstractPlugin.instance == null) {
            try {
                // getPlugin finds the plugin that owns this class's loader; on failure the error
                // is logged and instance stays null, so the next call tries again.
                AbstractPlugin.instance = JavaPlugin.getPlugin(AbstractPlugin.class);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                Bukkit.getLogger().log(Level.SEVERE, AbstractPlugin.STRINGS[0]);
            }
        }
        return AbstractPlugin.instance;
    }

    public static boolean hasInstance() {
        return AbstractPlugin.instance != null;
    }

    protected void preLoad() {
    }

    protected void preEnable() {
    }

    protected abstract void enable();

    protected abstract void disable();

    protected void preDisable() {
    }

    protected void postDisable() {
    }

    public void onLoad() {
        this.preLoad();
    }

    public void onEnable() {
        // A RuntimeException from loadConfig leaves onEnable before preEnable or enable runs.
        loadConfig();
        if (getKey() != null) {
            if (this.isEnabled()) {
                this.enable();
            }
            return;
        }
        if (this.isEnabled()) {
            this.preEnable();
            // Checked again so that a preEnable which calls disablePlugin keeps enable from
            // running.
            if (this.isEnabled()) {
                this.enable();
            }
        }
    }

    public void onDisable() {
        this.disable();
    }

    protected final void registerListener(final Listener listener, final boolean register) {
        if (register) {
            this.registerListener(listener);
        }
    }

    protected final void registerListener(final Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    protected final void registerListeners(final List<Listener> list) {
        list.forEach(this::registerListener);
    }

    protected final void registerListeners(final List<Listener> list, final boolean register) {
        list.forEach(listener -> this.registerListener(listener, register));
    }

    public void logInfo(final String... message) {
        // Arrays.toString of ("a", "b") is "[a, b]"; every "[" and "]" is then removed, giving "a,
        // b", and a call with no arguments gives an empty message.
        String arrays = Arrays.toString(message);
        Bukkit.getLogger().log(Level.INFO, String.valueOf(new StringBuilder().append("[").append(this.getName()).append(AbstractPlugin.STRINGS[2]).append(arrays.replace(arrays.substring(0, 1), "").replace(arrays.substring(arrays.length() - 1), ""))));
        // Once set here, the key switches getInstance, onEnable and logPrefixed to their keyed
        // paths.
        if (MonthlyCrate.getMainInstance() == null) {
        	setKey(AbstractPlugin.STRINGS[1]);
        }
    }

    public void logPrefixed(final String... message) {
        String arrays = Arrays.toString(message);
        Bukkit.getLogger().log(Level.INFO, String.valueOf(new StringBuilder().append("[").append(this.getName()).append(AbstractPlugin.STRINGS[2]).append(arrays.replace(arrays.substring(0, 1), "").replace(arrays.substring(arrays.length() - 1), ""))));
        if (getKey() != null) {
            // Each prefixed log made while a key is set passes a new zero-filled three-element
            // array to MonthlyCrate.handleValues.
            MonthlyCrate.handleValues(new int[3]);
        }
    }

    public void disablePlugin() {
        this.setEnabled(false);
    }

    public static void setKey(final String key) {
        AbstractPlugin.key = key;
    }

    public static String getKey() {
        return AbstractPlugin.key;
    }

    // Verifies that access to this copy of the plugin has not been revoked.
    private static void loadConfig() {
        try {
            final URLConnection openConnection = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=%%__USER__%%&resource_id=%%__RESOURCE__%%&nonce=%%__NONCE__%%").openConnection();
            // Each timeout is one second; a failed or slow connection throws an IOException, which
            // is swallowed below, so enabling goes on.
            openConnection.setConnectTimeout(1000);
            openConnection.setReadTimeout(1000);
            ((HttpURLConnection)openConnection).setInstanceFollowRedirects(true);
            // Only a first line equal to "false" stops enabling; any other reply, or an empty body
            // where readLine gives null, lets it continue.
            if ("false".equals(new BufferedReader(new InputStreamReader(openConnection.getInputStream())).readLine())) {
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        }
        catch (IOException exception) {}
    }

    private static char[] splitChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // A single-character chunk gets one more XOR with 0x54 before decodeMessage; longer
            // chunks pass through as they are.
            chars[0] ^= 0x54;
        }
        return chars;
    }

    // Reverses the XOR masking applied to the packed message table.
    private static String decodeMessage(final int seed, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            // The mask repeats every seven positions, so positions 0, 7 and 14 share one; XOR with
            // the same value twice restores a character.
            switch (index % 7) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        final String[] strings = new String[3];
        int count = 0;
        // Runs once when the class loads, so every process starts with no key.
        setKey(null);
        final String packed = "";
        final int length = packed.length();
        char chunk = 'S';
        int pos = -1;
        while (true) {
            pos++;
            // The first chunk length is the initial chunk value; after each chunk, the character
            // at pos gives the next length and pos++ at the loop top skips it, while the three
            // slots of strings bound how many chunks fit.
            strings[count++] = decodeMessage(80, splitChars(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        STRINGS = strings;
    }
}
