// Part of the host stand-in (not the real server or library).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.bukkit.Server;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    final Server server;

    public JavaPluginLoader(final Server server) {
        this.server = server;
    }

    public PluginDescriptionFile getPluginDescription(final File file) throws Exception {
        try (JarFile jar = new JarFile(file)) {
            final JarEntry entry = jar.getJarEntry("plugin.yml");
            if (entry == null) {
                throw new InvalidDescriptionException("Jar does not contain plugin.yml");
            }
            try (InputStream stream = jar.getInputStream(entry)) {
                return new PluginDescriptionFile(stream);
            }
        }
    }

    public Plugin loadPlugin(final File file) throws Exception {
        final PluginDescriptionFile description = getPluginDescription(file);
        // Bukkit puts the data folder beside the jar; this stub always uses a plugins folder
        // relative to the working directory.
        final File dataFolder = new File("plugins", description.getName());
        final PluginClassLoader loader = new PluginClassLoader(this, getClass().getClassLoader(), description, dataFolder, file);
        return loader.plugin;
    }

    public void enablePlugin(final Plugin plugin) {
        if (!plugin.isEnabled()) {
            ((JavaPlugin) plugin).setEnabled(true);
        }
    }

    public void disablePlugin(final Plugin plugin) {
        if (plugin.isEnabled()) {
            ((JavaPlugin) plugin).setEnabled(false);
        }
    }
}
