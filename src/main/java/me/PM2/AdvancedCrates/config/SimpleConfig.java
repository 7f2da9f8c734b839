package me.PM2.AdvancedCrates.config;

import java.io.File;
import java.io.IOException;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

// a YAML file in the plug-in's data folder
public class SimpleConfig extends YamlConfiguration {
    private final File file;

    /**
     * @param path         file path inside the data folder
     * @param copyResource copy the plug-in jar's file of that path when the file is missing
     * @param create       create an empty file when it is still missing
     */
    public SimpleConfig(final String path, final boolean copyResource, final boolean create) {
        final MonthlyCrate plugin = MonthlyCrate.getInstance();
        this.file = new File(plugin.getDataFolder(), path);
        try {
            if (!file.exists() && copyResource && plugin.getResource(path) != null) {
                plugin.saveResource(path, false);
            }
            if (!file.exists() && create) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            if (file.exists()) {
                load(file);
            }
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    // every value under its full path
    public java.util.Map<String, Object> getValues() {
        return getValues(true);
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
