package me.PM2.AdvancedCrates.files;

import java.io.File;
import java.io.IOException;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

// a file in a folder of the plug-in's data folder
public class FileHandler {
    private final MonthlyCrate plugin;
    private final String fileName;
    private final String folder;
    private final boolean createFolder;
    private final boolean copyResource;
    private final boolean createFile;
    private FileConfiguration config;

    public FileHandler(final MonthlyCrate plugin, final String fileName, final String folder, final boolean createFolder, final boolean copyResource, final boolean createFile) {
        this.plugin = plugin;
        this.fileName = fileName;
        this.folder = folder;
        this.createFolder = createFolder;
        this.copyResource = copyResource;
        this.createFile = createFile;
    }

    // creates the folder and the file as asked (the jar's file of that path, else an empty one) and loads it
    public void create() {
        final File dir = new File(plugin.getDataFolder(), folder);
        final File file = new File(dir, fileName);
        if (createFolder) {
            dir.mkdirs();
        }
        final String resource = folder + '/' + fileName;
        if (!file.exists() && copyResource && plugin.getResource(resource) != null) {
            plugin.saveResource(resource, false);
        }
        if (!file.exists() && createFile) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public String getFileName() {
        return fileName;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            create();
        }
        return config;
    }
}
