/*
 * Reads typed values from the configuration held by the given FileHandler, with each loader first
 * checking that the path exists and otherwise returning a fallback. Numeric and boolean loaders
 * read the entry as a string and parse it only when the matching Utils check accepts it, so a
 * malformed entry yields the caller's default. Item and sound loaders resolve names through
 * XSeries lookups and fall back to the passed builder or to a zero-volume placeholder sound.
 */
package me.PM2.AdvancedCrates.files;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.Optional;

import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.utils.SoundData;
import me.PM2.AdvancedCrates.utils.Utils;

import org.apache.logging.log4j.status.StatusLogger;
import org.bukkit.configuration.file.FileConfiguration;

public class FileDataLoader {

    private final FileHandler fileHandler;
    /**
     * Built once when the class loads; loadSound removes every match of this pattern from a sound
     * entry before splitting it.
     */
    private static final String stripPattern = decode(69, prepareChars(""));

    public FileDataLoader(FileHandler fileHandler) {
        this.fileHandler = fileHandler;
    }

    public String loadString(String path, StatusLogger log) {
        if (!fileHandler.getConfig().contains(path)) {
            return "";
        }
        return fileHandler.getConfig().getString(path);
    }

    public ItemBuilder loadItem(String path, ItemBuilder itemBuilder) {
        if(!fileHandler.getConfig().contains(path)) {
            return itemBuilder;
        }
        String item = fileHandler.getConfig().getString(path);
        // Semicolons become colons before matching, so an entry like "WOOL;14" is looked up as
        // "WOOL:14".
        Optional<XMaterial> baseXMaterial = XMaterial.matchXMaterial(item.replace(";", ":"));

        // A match returns a fresh builder and discards the passed one, while a missing path or a
        // failed match returns the passed builder unchanged.
        if (baseXMaterial.isPresent())
            return new ItemBuilder(baseXMaterial.get());

        return itemBuilder;
    }

    public SoundData loadSound(String path) {
        if (!fileHandler.getConfig().contains(path)) {
            // A missing path gives a placeholder of the first XSound constant with volume and
            // pitch 0.
            return new SoundData(XSound.values()[0], 0.0f, 0.0f);
        }

        String line = fileHandler.getConfig().getString(path).replaceAll(stripPattern, "");
        String[] values = line.split(",");
        // String.split always returns at least one element, so values[0] exists even for an empty
        // line.
        Optional<XSound> optionalXSound = XSound.matchXSound(values[0]);

        SoundData soundData;
        if (optionalXSound.isPresent())
            soundData = new SoundData(optionalXSound.get());
        else
            return new SoundData(XSound.values()[0], 0.0f, 0.0f);

        if (values.length >= 2) {
            // Volume falls back to 5 when the field is missing or rejected by Utils.isInt, so
            // "NOTE_PLING,3" gives 3 and "NOTE_PLING" gives 5.
            int volume = Utils.isInt(values[1]) ? Integer.parseInt(values[1]) : 5;
            soundData.setVolume(volume);
        }
        else
            soundData.setVolume(5);

        if(values.length >= 3) {
            // Pitch is parsed as an int and widened to float, so only whole-number pitches come
            // from the file, and a rejected value becomes 1.
            int pitch = Utils.isInt(values[2]) ? Integer.parseInt(values[2]) : 1;
            soundData.setPitch((float) pitch);
        }
        else
            soundData.setPitch(1.0f);

        return soundData;
    }

    public int loadInt(String path, int defaultValue) {
        if (!fileHandler.getConfig().contains(path))
            return defaultValue;

        String str = fileHandler.getConfig().getString(path);

        // Checking with Utils.isInt first means text it rejects returns defaultValue instead of
        // letting parseInt throw.
        return Utils.isInt(str) ? Integer.parseInt(str) : defaultValue;
    }

    public double loadDouble(String path, double defaultValue) {
        if (!fileHandler.getConfig().contains(path))
            return defaultValue;

        String str = fileHandler.getConfig().getString(path);

        return Utils.isDouble(str) ? Double.parseDouble(str) : defaultValue;
    }

    public long loadLong(String path, long defaultValue) {
        if (!fileHandler.getConfig().contains(path))
            return defaultValue;

        String str = fileHandler.getConfig().getString(path);

        return Utils.isLong(str) ? Long.parseLong(str) : defaultValue;
    }

    public boolean loadBoolean(String path, boolean defaultValue) {
        if (!fileHandler.getConfig().contains(path))
            return defaultValue;

        String str = fileHandler.getConfig().getString(path);

        return Utils.isBoolean(str) ? Boolean.parseBoolean(str) : defaultValue;
    }

    private static char[] prepareChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x11;
        return chars;
    }

    // XORs each char with the key and a repeating 7-value table
    private static String decode(int key, char[] chars) {
        for(int i = 0, length = chars.length; length > i; ++i) {
            char c = chars[i];
            int k;
            switch(i % 7) {
                case 0 -> k = 113;
                case 1 -> k = 10;
                case 2 -> k = 66;
                case 3 -> k = 37;
                case 4 -> k = 84;
                case 5 -> k = 111;
                default -> k = 17;
            }
            chars[i] = (char)(c ^ (key ^ k));
        }
        return new String(chars).intern();
    }
}
