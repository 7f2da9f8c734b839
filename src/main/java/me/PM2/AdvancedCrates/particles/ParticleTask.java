/*
 * Draws, on each run, every enabled particle entry of every crate at all of that crate's particle
 * locations, through its animation when it has one, else as a plain spawn.
 */
package me.PM2.AdvancedCrates.particles;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class ParticleTask implements Runnable
{
    private final MonthlyCrate plugin;

    public ParticleTask(final MonthlyCrate plugin) {
        this.plugin = plugin;
    }

    // shows every crate's particles at its particle locations, each tick
    public static void start(final MonthlyCrate plugin) {
        // Starts after 20 ticks, then runs every tick.
        Bukkit.getScheduler().runTaskTimer(plugin, new ParticleTask(plugin), 20L, 1L);
    }

    @Override
    public void run() {
        for (final Crate crate : this.plugin.getCrates()) {
            for (final ParticleData data : crate.getParticles()) {
                if (!data.isEnabled()) {
                    continue;
                }
                if (data.getAnimation() != null) {
                    // Points are computed once per entry and run, so every location plays the same
                    // frame.
                    data.getAnimation().computePoints();
                }
                for (final Location location : crate.getParticleLocations()) {
                    if (data.getAnimation() != null) {
                        data.getAnimation().playAt(location);
                    }
                    else {
                        // Without an animation, both ends are the same location.
                        data.spawnBetween(location, location);
                    }
                }
            }
        }
    }
}
