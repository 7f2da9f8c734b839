package me.PM2.AdvancedCrates.files;

import java.io.File;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;

import org.bukkit.configuration.file.FileConfiguration;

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
        if (createFolder) {
            new File(plugin.getDataFolder(), folder).mkdirs();
        }
        config = new SimpleConfig(folder + '/' + fileName, copyResource, createFile);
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
