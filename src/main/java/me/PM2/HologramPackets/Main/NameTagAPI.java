package me.PM2.HologramPackets.Main;

import java.util.Arrays;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.ClassNameResolver;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.listener.PlayerJoinListener;
import me.PM2.HologramPackets.Main.listener.PlayerQuitListener;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class NameTagAPI extends AbstractPlugin
{
    private long enableTime;
    public static String nms;
    public static final List<Listener> listeners;
    private static INMSHandler handler;
    private static NameTagAPI instance;
    private static final String[] KEY;

    public static INMSHandler getHandler() {
        return NameTagAPI.handler;
    }

    public static NameTagAPI getInstance() {
        return NameTagAPI.instance;
    }

    @Override
    protected void enable() {
        this.recordEnableTime();
        this.storeInstance();
        this.logInfo(NameTagAPI.KEY[1] + (System.currentTimeMillis() - this.enableTime) + NameTagAPI.KEY[4]);
    }

    @Override
    protected void disable() {
        this.logInfo(new String[0]);
    }

    public static void initHandler(final MonthlyCrate main) {
        String version = main.getServer().getClass().getPackage().getName();
        final String key = AbstractPlugin.getKey();
        version = version.substring(version.lastIndexOf(46) + 1);
        NameTagAPI.nms = version;
        try {
            final Class<?> forName = Class.forName(ClassNameResolver.resolve(NameTagAPI.KEY[2] + version + NameTagAPI.KEY[3]));
            // With a key set, the class object itself is stored, which fails the cast below.
            Object created = INMSHandler.class;
            if (key == null) {
                if (!INMSHandler.class.isAssignableFrom(forName)) {
                    return;
                }
                created = forName.getConstructor().newInstance();
            }
            NameTagAPI.handler = (INMSHandler) created;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void storeInstance() {
        NameTagAPI.instance = this;
    }

    private void recordEnableTime() {
        this.enableTime = System.currentTimeMillis();
    }

    public static void refreshAllPlayers() {
        Bukkit.getOnlinePlayers().forEach(p -> {
            getHandler().resetPlayer(p);
            getHandler().refreshPlayer(p);
        });
    }

    @Override
    public String getVersion() {
        return NameTagAPI.nms;
    }

    private static char[] toKeyChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 7;
        }
        return chars;
    }

    // Reverses the XOR masking applied to the packed key table.
    private static String decodeKey(final int seed, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 18;
                    break;
                case 5:
                    mask = 54;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        final String[] strings = new String[5];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char chunk = '7';
        int pos = -1;
        while (true) {
            pos++;
            strings[count++] = decodeKey(110, toKeyChars(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        packed = "";
        length = packed.length();
        chunk = '\u000b';
        pos = -1;
        while (true) {
            pos++;
            strings[count++] = decodeKey(57, toKeyChars(packed.substring(pos, pos + chunk)));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        KEY = strings;
        listeners = Arrays.asList(new PlayerJoinListener(), new PlayerQuitListener());
    }
}
