// Part of the host stand-in (not the real server or library).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<?, ?> map;

    public PluginDescriptionFile(final InputStream stream) throws InvalidDescriptionException {
        final Object loaded;
        try {
            loaded = new Yaml().load(stream);
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException(e, "plugin.yml is not valid YAML");
        }
        if (!(loaded instanceof Map)) {
            throw new InvalidDescriptionException("plugin.yml is not a map");
        }
        this.map = (Map<?, ?>) loaded;
        // Unlike Bukkit, the name is not checked against allowed characters and spaces in it are
        // not replaced with underscores.
        this.name = required("name");
        this.main = required("main");
        this.version = required("version");
    }

    private String required(final String key) throws InvalidDescriptionException {
        final Object value = map.get(key);
        if (value == null) {
            throw new InvalidDescriptionException(key + " is not defined");
        }
        return value.toString();
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    // the command names declared under "commands"
    public java.util.Set<String> getCommands() {
        // Bukkit returns a map of each command to its properties; this stub returns only the
        // names.
        final Object commands = map.get("commands");
        final java.util.Set<String> names = new java.util.LinkedHashSet<>();
        if (commands instanceof Map) {
            ((Map<?, ?>) commands).keySet().forEach(k -> names.add(String.valueOf(k)));
        }
        return names;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
