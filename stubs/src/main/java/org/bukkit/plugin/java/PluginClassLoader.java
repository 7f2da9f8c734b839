// Part of the host stand-in (not the real server or library).
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import org.bukkit.plugin.PluginDescriptionFile;

final class PluginClassLoader extends URLClassLoader {
    private final JavaPluginLoader loader;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File file;
    final JavaPlugin plugin;

    PluginClassLoader(final JavaPluginLoader loader, final ClassLoader parent, final PluginDescriptionFile description,
            final File dataFolder, final File file) throws Exception {
        super(new URL[] {file.toURI().toURL()}, parent);
        this.loader = loader;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        final Class<?> jarClass;
        // Bukkit reports a missing or non-JavaPlugin main class as InvalidPluginException; this
        // stub throws IllegalStateException or ClassCastException.
        try {
            jarClass = Class.forName(description.getMain(), true, this);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException("Cannot find main class `" + description.getMain() + "'", ex);
        }
        final Class<? extends JavaPlugin> pluginClass = jarClass.asSubclass(JavaPlugin.class);
        this.plugin = pluginClass.getDeclaredConstructor().newInstance();
    }

    void initialize(final JavaPlugin javaPlugin) {
        javaPlugin.init(loader.server, description, dataFolder, file, this);
    }
}
