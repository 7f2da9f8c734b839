/*
 * Shows a particle effect from the ParticleEffect enum to each online player, using the settings
 * inherited from ParticleData. Both spawn methods work the same way. When the data is not
 * relative, they add the stored offsets to the location returned by LocationUtils.centerLocation
 * and pass the stored speed, spread, velocity and delay. When it is relative, they pass that
 * location unchanged with all four values at 0. setEffect and getEffectName swap and report the
 * enum constant by name, which is the form ParticleData stores in config.
 */
package me.PM2.AdvancedCrates.particles;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.LocationUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class NMSParticleEffect extends ParticleData {

    /**
     * The enum constant that both spawn methods display; it is replaced only through the
     * constructor or setEffect.
     */
    private ParticleEffect effect;


    public NMSParticleEffect(MonthlyCrate plugin, ParticleEffect effect, String prefix, boolean relative, Crate crate) {
        super(plugin, prefix, relative, crate);
        this.effect = effect;
    }

    @Override
    public void spawn(Location loc) {
        int flag = getFlag();
        try {
            int count = getCount();
            // offset starts as the inverse of relative, so on its single pass a relative effect
            // skips the branch below and keeps all four motion values at 0.
            boolean offset = !isRelative();
            Location target = offset ? null : LocationUtils.centerLocation(loc);
            float speed = 0, spread = 0, velocity = 0, delay = 0;
            // a non-zero flag keeps this loop from ever ending
            while (true) {
                if (offset) {
                    target = LocationUtils.centerLocation(loc).add(getOffsetX(), getOffsetY(), getOffsetZ());
                    speed = getSpeed();
                    spread = getSpread();
                    velocity = getVelocity();
                    delay = getDelay();
                }
                if (flag == 0) {
                    break;
                }
                offset = !offset;
            }
            // Every online player gets a separate display call with the same target and count; any
            // exception is printed and ends the spawn without being rethrown.
            for (Player p : Bukkit.getOnlinePlayers()) {
                effect.display(plugin, p, target, speed, spread, velocity, delay, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void spawnBetween(Location l1, Location l2) {
        try {
            int count = getCount();

            int status = getSeed();

            boolean offset = !isRelative();
            Location target = offset ? null : LocationUtils.centerLocation(l1);
            float speed = 0, spread = 0, velocity = 0, delay = 0;
            // a zero seed keeps this loop from ever ending
            while (true) {
                if (offset) {
                    target = LocationUtils.centerLocation(l1).add(getOffsetX(), getOffsetY(), getOffsetZ());
                    speed = getSpeed();
                    spread = getSpread();
                    velocity = getVelocity();
                    delay = getDelay();
                }
                if (status != 0) {
                    break;
                }
                offset = !offset;
            }
            for (Player p : Bukkit.getOnlinePlayers()) {
                effect.display(plugin, p, target, speed, spread, velocity, delay, count);
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            System.out.println(ex.getStackTrace());
        }
    }

    @Override
    public boolean setEffect(String effect) {
        try {
            // valueOf throws for null or for a name that matches no constant, so false is returned
            // and the current effect is kept.
            this.effect = ParticleEffect.valueOf(effect);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }


    @Override
    public String getEffectName() {
        return effect.name();
    }
}
