// Part of the host stand-in (not the real server or library).
package org.bukkit;

import java.util.Collection;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
    String getName();

    Block getBlockAt(Location location);

    Chunk getChunkAt(Location location);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void spawnParticle(Particle particle, Location location, int count);

    org.bukkit.entity.Item dropItemNaturally(Location location, org.bukkit.inventory.ItemStack item);

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

    Spigot spigot();

    class Spigot {
        /**
         * This stub does nothing here, while a real server shows a harmless lightning flash at
         * loc.
         */
        public void strikeLightningEffect(final Location loc, final boolean isSilent) {
        }
    }
}
