// Part of the host stand-in (not the real server or library).
package org.bukkit;

public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";
    private final String namespace;
    private final String key;

    /**
     * Unlike Bukkit, which throws for a null or invalid namespace or key, this stub does no
     * validation.
     */
    public NamespacedKey(final String namespace, final String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(final String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof NamespacedKey && ((NamespacedKey) o).namespace.equals(namespace) && ((NamespacedKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + key.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
