/*
 * Computes one frame of a double spiral. Each call advances the shared angle by speed degrees and,
 * at every (count + 2)th degree in that range, emits a pair of points mirrored through the
 * vertical axis. A height kept across calls moves by angleStep per degree and bounces between 0
 * and velocity, so the pair traces two intertwined helices.
 */
package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class DoubleSpiralPA extends ParticleAnimationEffect {
    private final int speed;
    private int cycle = 0;
    private double angleStep = 0;
    private double height = 0;

    public DoubleSpiralPA(MonthlyCrate plugin, ParticleData data) {
        super(plugin, data);

        speed = (int) data.getInterval();
    }

    @Override
    public void computePoints() {
        points.clear();
        step += speed;
        angle += speed;
        //getSpeed is actually radius
        double radius = data.getSpeed();
        double spread = data.getSpread();
        double velocity = data.getVelocity();
        int cycleLength = 360;

        if (angleStep == 0 && velocity != 0) {
            // Set once, on the first call with a nonzero velocity; velocity 2 gives about 0.0056
            // per degree, so a 360 degree turn rises by 2.
            angleStep = velocity / cycleLength;
        }

        for (int i = angle; i < angle + speed; i++) {
            height += angleStep;
            int m = i % (2 + data.getCount());

            // only every (count + 2)th angle produces points
            if (m != 0) {
                continue;
            }

            //X = Sin(i) * Radius.
            double x = Math.sin(Math.toRadians(i)) * radius;
            //Z = Cos(i) * Radius.
            double z = Math.cos(Math.toRadians(i)) * radius;

            Location loc1 = new Location(null, x, height + spread, z);
            points.add(loc1);
            Location loc2 = new Location(null, -x, height + spread, -z);
            points.add(loc2);

            // With cycle at 0, this wraps once i passes 360, and the loop then runs only until i
            // reaches speed.
            if (i > cycleLength + cycle) {
                cycle = 0;
                i = cycle + 1;
                angle = cycle;
            }

            // reverse the vertical direction at the top and bottom
            if (height > velocity && angleStep > 0) {
                angleStep = -angleStep;
            } else if (height < 0 && angleStep < 0) {
                angleStep = -angleStep;
            }
        }


    }


}
