/*
 * Computes one frame of a double spiral whose radius shrinks as it rises. Each call advances the
 * angle by speed degrees and, at every (count + 2)th degree, emits two mirrored points. Height and
 * radius persist across calls and change by one step per degree. Both reverse together at the top
 * and bottom, so the pair winds inward going up and outward going down.
 */
package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class GrowingSpiralPA extends ParticleAnimationEffect {
    private final int speed;
    private double angleStep = 0.0;
    private double height = 0;
    private double radiusStep = 0;
    private double radius = 0;

    public GrowingSpiralPA(MonthlyCrate plugin, ParticleData data) {
        super(plugin, data);

        speed = (int) data.getInterval();
    }

    @Override
    public void computePoints() {
        points.clear();
        step += speed;
        angle += speed;
        //getSpeed is actually radius
        double fullRadius = data.getSpeed();
        double spread = data.getSpread();
        double velocity = data.getVelocity();
        int cycleLength = 540;

        if (angleStep == 0 && velocity != 0) {
            angleStep = velocity / cycleLength;
        }

        // Starts at full radius; for a radius of 3, radiusStep is -3/540, which shrinks it toward
        // zero over the same 540 degrees in which height climbs to velocity.
        if (radiusStep == 0) {
            radius = fullRadius;
            radiusStep = -(fullRadius / cycleLength);
        }

        for (int i = angle; i < angle + speed; i++) {
            //Add in Y axis
            height += angleStep;
            radius += radiusStep;
            int m = i % (2 + data.getCount());

            // only every (count + 2)th angle produces points
            if (m != 0) {
                continue;
            }

            //X = Sin(i) * Radius.
            double x = Math.sin(Math.toRadians(i)) * radius;
            //Z = Cos(i) * Radius.
            double z = Math.cos(Math.toRadians(i)) * radius;

            Location loc = new Location(null, x, height + spread, z);
            Location loc2 = new Location(null, -x, height + spread, -z);
            points.add(loc);
            points.add(loc2);

            // This wrap and the reversal checks below run only on degrees that emit points, so
            // height and radius can overshoot by up to count + 1 steps before turning.
            if (i > cycleLength) {
                i = 1;
                angle = 0;
            }

            // reverse the vertical direction and the radius change at the top and bottom
            if (height > velocity && angleStep > 0) {
                angleStep = -angleStep;
                radiusStep = -radiusStep;
            } else if (height < 0 && angleStep < 0) {
                angleStep = -angleStep;
                radiusStep = -radiusStep;
            }
        }
    }
}
