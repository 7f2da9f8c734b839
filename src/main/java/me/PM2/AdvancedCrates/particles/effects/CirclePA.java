package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class CirclePA extends ParticleAnimationEffect {
    private final int speed;

    public CirclePA(MonthlyCrate plugin, ParticleData data) {
        super(plugin, data);
        speed = (int) data.getInterval();
    }

    @Override
    public void computePoints() {
        points.clear();
        step += speed;
        angle += speed;
        //getSpeed is actually radius
        double circleRadius = data.getSpeed();
        double height = data.getSpread();
        double cycleLength = data.getVelocity();

        // angle is advanced first, so each call draws the next speed degrees after the range the
        // previous call drew.
        for (int i = angle; i < angle + speed; i++) {
            int m = i % (2 + data.getCount());

            // only every (count + 2)th angle produces points
            if (m != 0) {
                continue;
            }

            //X = Sin(i) * Radius.
            double x = Math.sin(Math.toRadians(i)) * circleRadius;
            //Z = Cos(i) * Radius.
            double z = Math.cos(Math.toRadians(i)) * circleRadius;

            // Each kept angle gets a vertical column from height upward, 0.1 apart; velocity 20
            // gives about 20 points reaching height + 2.
            for (double j = 0; j < cycleLength / 10; j += 0.1) {
                Location loc = new Location(null, x, j + height, z);
                points.add(loc);
            }

            // The loop bound is re-read, so after this wrap it only runs until i reaches speed.
            if (i > 360) {
                i = 1;
                angle = 0;
            }
        }
    }

}
