/*
 * Holds crates keyed by their own names in insertion order; a crate whose name is already present
 * replaces the old one, and a null lookup returns null.
 */
package me.PM2.AdvancedCrates.cratesHandler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

// the loaded crates by name
public class CratesHandler {
    private final Map<String, Crate> crates = new LinkedHashMap<>();

    public Crate getCrate(final String name) {
        return name == null ? null : this.crates.get(name);
    }

    public Collection<Crate> getCrates() {
        return this.crates.values();
    }

    public void addCrate(final Crate crate) {
        this.crates.put(crate.getName(), crate);
    }
}
