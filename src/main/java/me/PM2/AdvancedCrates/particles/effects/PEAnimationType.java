/*
 * Pairs each animation type with its effect class and constructor. create makes an effect from a
 * type, and getType finds the type back from an effect.
 */
package me.PM2.AdvancedCrates.particles.effects;

import java.util.function.BiFunction;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

public enum PEAnimationType
{
    CIRCLE(CirclePA.class, CirclePA::new),
    SPIRAL(SpiralPA.class, SpiralPA::new),
    DOUBLE_SPIRAL(DoubleSpiralPA.class, DoubleSpiralPA::new),
    GROWING_SPIRAL(GrowingSpiralPA.class, GrowingSpiralPA::new),
    TILTED_RINGS(TiltedRingsPA.class, TiltedRingsPA::new),
    OFFSET_TILTED_RINGS(OffsetTiltedRingsPA.class, OffsetTiltedRingsPA::new);

    private final Class<? extends ParticleAnimationEffect> type;
    private final BiFunction<MonthlyCrate, ParticleData, ParticleAnimationEffect> factory;

    PEAnimationType(final Class<? extends ParticleAnimationEffect> type, final BiFunction<MonthlyCrate, ParticleData, ParticleAnimationEffect> factory) {
        this.type = type;
        this.factory = factory;
    }

    public ParticleAnimationEffect create(final MonthlyCrate plugin, final ParticleData data) {
        // Each call builds a new effect from the plugin and the particle data.
        return this.factory.apply(plugin, data);
    }

    public static PEAnimationType getType(final ParticleAnimationEffect effect) {
        for (final PEAnimationType type : values()) {
            // Exact class match: an instance of a subclass of these classes finds no type, and
            // getType returns null.
            if (type.type == effect.getClass()) {
                return type;
            }
        }
        return null;
    }
}
