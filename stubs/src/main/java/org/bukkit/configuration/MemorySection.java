// Part of the host stand-in (not the real server or library).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection root;
    private final String fullPath;
    private MemorySection defaults;

    protected MemorySection() {
        this.root = this;
        this.fullPath = "";
    }

    protected MemorySection(final MemorySection parent, final String path) {
        this.root = parent.root;
        this.fullPath = parent.fullPath.isEmpty() ? path : parent.fullPath + '.' + path;
    }

    public void setDefaults(final MemorySection defaults) {
        root.defaults = defaults;
    }

    private Object defaultOf(final String path) {
        if (root.defaults == null) {
            return null;
        }
        return root.defaults.get(fullPath.isEmpty() ? path : fullPath + '.' + path, null);
    }

    @Override
    public Set<String> getKeys(final boolean deep) {
        return new LinkedHashSet<>(getValues(deep).keySet());
    }

    @Override
    public Map<String, Object> getValues(final boolean deep) {
        final Map<String, Object> result = new LinkedHashMap<>();
        collect(result, "", deep);
        return result;
    }

    private void collect(final Map<String, Object> out, final String prefix, final boolean deep) {
        for (final Map.Entry<String, Object> e : map.entrySet()) {
            out.put(prefix + e.getKey(), e.getValue());
            if (deep && e.getValue() instanceof MemorySection) {
                ((MemorySection) e.getValue()).collect(out, prefix + e.getKey() + '.', true);
            }
        }
    }

    @Override
    public boolean contains(final String path) {
        return get(path) != null;
    }

    @Override
    public Object get(final String path) {
        return get(path, defaultOf(path));
    }

    @Override
    public Object get(final String path, final Object def) {
        if (path.isEmpty()) {
            return this;
        }
        MemorySection section = this;
        // This stub always splits on '.', whereas Bukkit reads the separator from the root's
        // options, with '.' as the default.
        final String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            final Object next = section.map.get(parts[i]);
            if (!(next instanceof MemorySection)) {
                return def;
            }
            section = (MemorySection) next;
        }
        final Object value = section.map.get(parts[parts.length - 1]);
        return value == null ? def : value;
    }

    @Override
    public void set(final String path, final Object value) {
        MemorySection section = this;
        final String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            final Object next = section.map.get(parts[i]);
            if (next instanceof MemorySection) {
                section = (MemorySection) next;
            } else {
                if (value == null) {
                    return;
                }
                final MemorySection created = new MemorySection(section, parts[i]);
                section.map.put(parts[i], created);
                section = created;
            }
        }
        final String key = parts[parts.length - 1];
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map) {
            section.map.put(key, section.fromMap(key, (Map<?, ?>) value));
        } else {
            section.map.put(key, value);
        }
    }

    protected MemorySection fromMap(final String key, final Map<?, ?> values) {
        final MemorySection created = new MemorySection(this, key);
        for (final Map.Entry<?, ?> e : values.entrySet()) {
            created.set(String.valueOf(e.getKey()), e.getValue());
        }
        return created;
    }

    @Override
    public String getString(final String path) {
        final Object def = defaultOf(path);
        return getString(path, def != null ? def.toString() : null);
    }

    @Override
    public String getString(final String path, final String def) {
        final Object val = get(path, def);
        return val != null && !(val instanceof ConfigurationSection) ? val.toString() : def;
    }

    @Override
    public boolean getBoolean(final String path) {
        return getBoolean(path, Boolean.TRUE.equals(defaultOf(path)));
    }

    @Override
    public boolean getBoolean(final String path, final boolean def) {
        final Object val = get(path, def);
        return val instanceof Boolean ? (Boolean) val : def;
    }

    @Override
    public int getInt(final String path) {
        return getInt(path, toNumber(defaultOf(path)).intValue());
    }

    @Override
    public int getInt(final String path, final int def) {
        final Object val = get(path, def);
        return val instanceof Number ? ((Number) val).intValue() : def;
    }

    @Override
    public double getDouble(final String path) {
        return getDouble(path, toNumber(defaultOf(path)).doubleValue());
    }

    @Override
    public double getDouble(final String path, final double def) {
        final Object val = get(path, def);
        return val instanceof Number ? ((Number) val).doubleValue() : def;
    }

    private static Number toNumber(final Object o) {
        return o instanceof Number ? (Number) o : 0;
    }

    @Override
    public org.bukkit.inventory.ItemStack getItemStack(final String path) {
        final Object value = get(path);
        return value instanceof org.bukkit.inventory.ItemStack ? (org.bukkit.inventory.ItemStack) value : null;
    }

    @Override
    public List<String> getStringList(final String path) {
        final Object list = get(path);
        final List<String> result = new ArrayList<>();
        if (list instanceof List) {
            for (final Object o : (List<?>) list) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    result.add(String.valueOf(o));
                }
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(final String path) {
        final Object val = get(path);
        return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
    }

    @Override
    public boolean isConfigurationSection(final String path) {
        return get(path) instanceof ConfigurationSection;
    }

    protected Map<String, Object> toMap() {
        final Map<String, Object> out = new LinkedHashMap<>();
        for (final Map.Entry<String, Object> e : map.entrySet()) {
            final Object v = e.getValue();
            out.put(e.getKey(), v instanceof MemorySection ? ((MemorySection) v).toMap() : v);
        }
        return out;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + fullPath + "']";
    }
}
