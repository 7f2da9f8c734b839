// Part of the host stand-in (not the real server or library).
package org.bukkit.entity;

import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    boolean isOnline();

    boolean isSneaking();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void stopSound(Sound sound);

    void playNote(Location loc, Instrument instrument, Note note);

    @Deprecated
    void sendBlockChange(Location loc, Material material, byte data);

    void sendBlockChange(Location loc, BlockData block);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);

    void hideEntity(org.bukkit.plugin.Plugin plugin, Entity entity);

    void showEntity(org.bukkit.plugin.Plugin plugin, Entity entity);
}
