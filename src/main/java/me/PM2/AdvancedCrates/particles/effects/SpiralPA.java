/*
 * Produces a spiral of particle offsets that circles at a fixed radius while its height rises and
 * falls. Height, step and angle persist across computePoints calls, so each call continues the
 * spiral where the last one stopped.
 */
package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class SpiralPA extends ParticleAnimationEffect {

	final private int speed;

	private double heightStep = 0; // How much the height changes per point
	private double height = 0; // Intial height

	public SpiralPA(MonthlyCrate crate, ParticleData data) {
		super(crate, data);

		this.speed = (int) data.getDelay();
	}

	@Override
	public void computePoints() {
		points.clear();
		this.step += this.speed;
		this.angle += this.speed; // Prepare to increment the angle
		final double radius = this.data.getSpeed();
		final double max = this.data.getSpread();
		final double h = this.data.getVelocity();

		// The step is fixed once, from the first nonzero velocity: a velocity of 3.6 gives 0.01
		// per kept point.
		if (this.heightStep == 0 && h != 0.0)
			this.heightStep = h / 360.0;

		for (int theta = this.angle; theta < this.angle + this.speed; theta++) {
			if (theta % (2 + this.data.getCount()) != 0)
				continue;

			this.height += this.heightStep;

			final double x = Math.sin(Math.toRadians(theta)) * radius;
			final double y = this.height + max;
			final double z = Math.cos(Math.toRadians(theta)) * radius;

			final Location l1 = new Location(null, x, y, z);

			points.add(l1);

			// Because the loop bound reads this.angle, setting theta to 1 lets this same call go
			// on from theta 2 up to speed - 1.
			if (theta > 360) {
				theta = 1;
				this.angle = 0; // Reset angle once a rotation has been completed
			}

			// Height is kept between 0 and the velocity value.
			if ((this.height > h && this.heightStep > 0) || (this.height < 0 && this.heightStep < 0))
				this.heightStep = -this.heightStep; // Reverse spiral direction
		}
	}

}
