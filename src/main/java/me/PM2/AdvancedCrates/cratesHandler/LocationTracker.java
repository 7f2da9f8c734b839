package me.PM2.AdvancedCrates.cratesHandler;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Location;

// frees a crate location that was locked while it was being opened
public class LocationTracker {

    public void release(final Location location) {
        MonthlyCrate.openedLocations.remove(location);
    }
}
