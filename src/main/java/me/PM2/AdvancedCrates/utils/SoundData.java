/*
 * Bundles a sound with a volume and pitch and plays it for one player at a location, resolving the
 * sound against the running server only when play is called.
 */
package me.PM2.AdvancedCrates.utils;

import com.cryptomorin.xseries.XSound;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SoundData
{
    private float pitch;
    private XSound sound;
    private float volume;

    public SoundData(XSound sound) {
        this(sound, 1.0F, 1.0F);
    }

    public SoundData(XSound sound, float volume, float pitch) {
        this.pitch = 1.0F;
        this.setSound(sound);
        this.volume = volume;
        this.pitch = pitch;
    }

    public void play(final Player player, final Location location) {
        final Sound sound = this.getSound().parseSound();
        // parseSound yields null when this server has no matching sound, and the play is then
        // skipped without error.
        if (sound != null) {
            player.playSound(location, sound, this.volume, this.pitch);
        }
    }

    public XSound getSound() {
        return this.sound;
    }

    public void setSound(final XSound sound) {
        this.sound = sound;
    }

    public float getVolume() {
        return this.volume;
    }

    /**
     * Takes an int, so this setter only stores whole-number volumes; fractional volumes come only
     * from the constructor.
     */
    public void setVolume(final int volume) {
        this.volume = volume;
    }

    public float getPitch() {
        return this.pitch;
    }

    public void setPitch(final float pitch) {
        this.pitch = pitch;
    }
}
