package me.PM2.AdvancedCrates.hologramHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public class LegacyHolograms
{
    // the raw entity handles shown at each hologram location
    private final Map<Location, List<Object>> byLocation = new HashMap<>();

    public Map<Location, List<Object>> getByLocation() {
        return this.byLocation;
    }
}
