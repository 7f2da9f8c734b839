/*
 * Spawns one configurable Bukkit particle for crate effects, either at a location for nearby
 * online players or from a start location tied to a crate's end location. Both spawn methods build
 * the origin and the parameters the same way. Relative mode uses the block centre with one
 * particle and zero motion. Otherwise the configured offsets, count, speed, spread, velocity and
 * delay apply. Mob-spell and note particles go out as colour-encoded single particles, and the
 * other types pass the parameters straight through two helpers that loop over online players near
 * the origin.
 */
package me.PM2.AdvancedCrates.particles;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.LocationUtils;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * Holds one Particle that setEffect can replace, plus a Random used only to scatter spell and note
 * origins; every other setting comes from ParticleData getters.
 */
public class BukkitParticleEffect extends ParticleData {
    private final Random random;
    private Particle particle;

    public BukkitParticleEffect(final MonthlyCrate mc, final String particle, final String type, final boolean relative, final Crate crate) {
        // The name is upper-cased before lookup, so "flame" resolves to FLAME; an unknown name
        // makes valueOf throw IllegalArgumentException and no object is built.
        this(mc, Particle.valueOf(particle.toUpperCase()), type, relative, crate);
    }

    public BukkitParticleEffect(final MonthlyCrate mc, final Particle particle, final String type, final boolean relative, final Crate crate) {
        super(mc, type, relative, crate);
        this.particle = particle;
        this.random = new Random();
    }

    @Override
    public void spawn(final Location loc) {
        Location c = null;
        int amount = 0;
        // delay is later passed as the extra argument of spawnParticle, not used as a timing value
        // here.
        float speed = 0.0f, spread = 0.0f, velocity = 0.0f, delay = 0.0f;
        if (this.isRelative()) {
            c = LocationUtils.centerLocation(loc);
            // In relative mode all motion values stay 0 and amount is 1, so a single particle sits
            // exactly at the block centre.
            amount = 1;
        } else {
            c = LocationUtils.centerLocation(loc).add(this.getOffsetX(), this.getOffsetY(), this.getOffsetZ());
            amount = this.getCount();
            speed = this.getSpeed();
            spread = this.getSpread();
            velocity = this.getVelocity();
            delay = this.getDelay();
        }
        if ((this.particle.equals(Particle.SPELL_MOB) || this.particle.equals(Particle.SPELL_MOB_AMBIENT) || this.particle.equals(Particle.NOTE))
                && this.isEnabled() && this.isVisible()) {
            // Scatter the origin once at random, then spawn the effect repeatedly
            if (!this.isRelative()) {
                // Each axis flips a coin for the sign and takes a magnitude in [0, limit): speed
                // limits x, spread limits y and velocity limits z, so speed 0.5 shifts x anywhere
                // in (-0.5, 0.5).
                final double xPos = ((this.random.nextFloat() >= 0.5) ? 1 : -1) * this.random.nextFloat() * speed;
                final double yPos = ((this.random.nextFloat() >= 0.5) ? 1 : -1) * this.random.nextFloat() * spread;
                final double zPos = ((this.random.nextFloat() >= 0.5) ? 1 : -1) * this.random.nextFloat() * velocity;
                c.add(xPos, yPos, zPos);
            }
            // Each pass is one call with count 0, so amount passes give amount particles; repeat
            // 255, interval 128 and dataValue 0 become offsets 1.0, about 0.502 and 0.0, with
            // extra fixed at 1.
            for (int i = 0; i < amount; ++i) {
                // Count 0 makes these particles read the offsets as colour channels, as in spawnBetween.
                this.spawnForOnlinePlayers(c, 0, this.getRepeat() / 255.0, this.getInterval() / 255.0, this.getDataValue() / 255.0, 1.0F);
            }
        } else {
            // Other particles get count and offsets unchanged, so the client spreads amount
            // particles around c itself.
            this.spawnForOnlinePlayers(c, amount, speed, spread, velocity, delay);
        }
    }

    @Override
    public void spawnBetween(final Location startLoc, final Location endLoc) {
        // Takes the first registered crate whose locations include endLoc, then collects the UUIDs
        // whose stored location set also contains endLoc.
        final Crate ref = MonthlyCrate.getInstance().getCrates().stream().filter(crate -> crate.getLocations().contains(endLoc)).findFirst().orElse(null);

        final List<UUID> playersInRadius = new ArrayList<>();
        for (final UUID uuid : ref.getPlayerLocations().keySet()) {
            if (ref.getPlayerLocations().get(uuid).contains(endLoc)) {
                playersInRadius.add(uuid);
            }
        }

        Location c = null;
        int amount = 0;
        float speed = 0.0f, spread = 0.0f, velocity = 0.0f, delay = 0.0f;
        if (this.isRelative()) {
            c = LocationUtils.centerLocation(startLoc);
            amount = 1;
        } else {
            c = LocationUtils.centerLocation(startLoc).add(this.getOffsetX(), this.getOffsetY(), this.getOffsetZ());
            amount = this.getCount();
            speed = this.getSpeed();
            spread = this.getSpread();
            velocity = this.getVelocity();
            delay = this.getDelay();
        }
        final List<Player> playersInstances = new ArrayList<>();
        // Bukkit.getPlayer returns null for a UUID that is not online, so this list can hold
        // nulls; it is only used for contains checks.
        playersInRadius.forEach(uuid -> playersInstances.add(Bukkit.getPlayer(uuid)));
        if ((this.particle.equals(Particle.SPELL_MOB) || this.particle.equals(Particle.SPELL_MOB_AMBIENT) || this.particle.equals(Particle.NOTE))
                && this.isEnabled() && this.isVisible()) {
            // Scatter the origin once at random, then spawn coloured particles (count 0, colour passed as offsets)
            if (!this.isRelative()) {
                final double xPos = ((this.random.nextFloat() >= 0.5) ? 1 : -1) * this.random.nextFloat() * speed;
                final double yPos = ((this.random.nextFloat() >= 0.5) ? 1 : -1) * this.random.nextFloat() * spread;
                final double zPos = ((this.random.nextFloat() >= 0.5) ? 1 : -1) * this.random.nextFloat() * velocity;
                c.add(xPos, yPos, zPos);
            }
            for (int i = 0; i < amount; ++i) {
                this.spawnForPlayers(c, 0, this.getRepeat() / 255.0, this.getInterval() / 255.0, this.getDataValue() / 255.0, 1.0F, playersInstances);
            }
        } else {
            this.spawnForPlayers(c, amount, speed, spread, velocity, delay, playersInstances);
        }
        // When no active instance is reported, the shared seed in ParticleData advances by one
        // after every spawnBetween call.
        if (MonthlyCrate.getActive() == null) {
            ParticleData.setSeed(ParticleData.getSeed() + 1);
        }
    }

    @Override
    public boolean setEffect(final String str) {
        try {
            // On failure the previous particle is kept and false is returned; catching Exception
            // also covers a null str.
            this.particle = Particle.valueOf(str.toUpperCase());
            return true;
        } catch (Exception err) {
            return false;
        }
    }

    @Override
    public String getEffectName() {
        return this.particle.name();
    }

    /**
     * Delivers like spawnForOnlinePlayers, but also skips any online player contained in players.
     */
    public void spawnForPlayers(final Location loc, final int amount, final double xOffset, final double yOffset, final double zOffset, final float extra, final List<Player> players) {
        for (final Player player : Bukkit.getOnlinePlayers()) {
            if (players.contains(player) || !Utils.isNear(player, loc)) continue;
            if (this.particle.equals(Particle.REDSTONE)) {
                if (this.getDustOptions() == null) this.setDustOptions(new Particle.DustOptions(Color.fromRGB(this.getRepeat(), this.getInterval(), this.getDataValue()), this.getScale()));
                // REDSTONE needs its dust options as the data argument; the cache is shared with
                // spawnForOnlinePlayers, so whichever method runs first fixes the colour and scale
                // for both.
                player.spawnParticle(this.particle, loc, amount, xOffset, yOffset, zOffset, extra, this.getDustOptions());
            } else {
                player.spawnParticle(this.particle, loc, amount, xOffset, yOffset, zOffset, extra);
            }
        }
    }

    /**
     * Sends the particle separately to each online player that Utils.isNear accepts for loc, so
     * farther players receive nothing and an empty server sends nothing.
     */
    public void spawnForOnlinePlayers(final Location loc, final int amount, final double xOffset, final double yOffset, final double zOffset, final float extra) {
        for (final Player player : Bukkit.getOnlinePlayers()) {
            if (!Utils.isNear(player, loc)) continue;

            if (this.particle.equals(Particle.REDSTONE)) {
                // The colour is built once from repeat, interval and dataValue, each 0-255, and
                // then cached. Later changes to those values are ignored.
                if (this.getDustOptions() == null) this.setDustOptions(new Particle.DustOptions(Color.fromRGB(this.getRepeat(), this.getInterval(), this.getDataValue()), this.getScale()));
                player.spawnParticle(this.particle, loc, amount, xOffset, yOffset, zOffset, extra, this.getDustOptions());
            } else {
                // Types other than REDSTONE take no data argument here.
                player.spawnParticle(this.particle, loc, amount, xOffset, yOffset, zOffset, extra);
            }
        }
    }

}
