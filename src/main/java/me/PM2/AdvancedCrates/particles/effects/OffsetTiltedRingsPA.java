/*
 * Builds two tilted rings of particle offsets for the base class's playAt to spawn around a
 * location. Each computePoints call rebuilds the points list and advances the stored angle by
 * speed, so successive calls sweep around the rings.
 */
package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class OffsetTiltedRingsPA extends ParticleAnimationEffect {

	final private int speed;

	public OffsetTiltedRingsPA(MonthlyCrate crate, ParticleData data) {
		super(crate, data);

		this.speed = (int) data.getDelay();
	}

	@Override
	public void computePoints() {
		points.clear();
		this.step += this.speed;
		this.angle += this.speed;
		final double radius = this.data.getSpeed();
		final double centerY = this.data.getSpread();
		final double tilt = Math.toRadians(this.data.getVelocity());
		for (int theta = this.angle; theta < this.angle + this.speed; theta++) {
			// Only angles divisible by 2 + count make points: with speed 10 and count 3, the first
			// call scans theta 10 to 19 and keeps 10 and 15, giving four points.
			if (theta % (2 + this.data.getCount()) != 0)
				continue;

			// First ring
			final double xs = Math.sin(Math.toRadians(theta)) * radius;
			final double zs = Math.cos(Math.toRadians(theta)) * radius;

			final double x1 = xs * Math.cos(tilt) - zs * Math.sin(tilt);
			final double z1 = xs * Math.sin(tilt) + zs * Math.cos(tilt);
			final double y1 = Math.cos(Math.toRadians(theta)) * radius;

			Location l1 = new Location(null, x1, centerY + y1, -z1);

			points.add(l1);

			// Second ring
			final double xs2 = Math.sin(Math.toRadians(-theta)) * radius;
			final double zs2 = Math.cos(Math.toRadians(-theta)) * radius;

			final double x2 = xs2 * Math.cos(tilt) - zs2 * Math.sin(tilt);
			final double z2 = xs2 * Math.sin(tilt) + zs2 * Math.cos(tilt);
			final double y2 = Math.cos(Math.toRadians(-theta)) * radius;

			Location l2 = new Location(null, x2, centerY - y2, -z2);

			points.add(l2);
			// The loop bound reads this.angle, so the reset also ends this loop unless speed
			// exceeds theta.
			if (theta > 360) {
				this.angle = 0; // Reset the angle
			}
		}
	}

}
