package me.PM2.AdvancedCrates.particles.effects;

import java.util.ArrayList;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Wrapper class for all ParticleAnimationEffects.
 * Providing contexts, variables, and methods for animations.
 */
public abstract class ParticleAnimationEffect {

	protected final MonthlyCrate crate;
	protected final ParticleData data;
	protected final ArrayList<Location> points = new ArrayList<>();
	protected int step = 0;
	protected int angle = 0;

	private static int[] ints;
	static {
		if (getCachedInts() != null)
			setCachedInts(new int[5]);
	}

	/**
	 * Construct the animation
	 */
	public ParticleAnimationEffect(MonthlyCrate crate, ParticleData data) {
		this.crate = crate;
		this.data = data;
	}

	/**
	 * Compute the points which will be used for playAt
	 */
	abstract public void computePoints();

	/**
	 * Play a particleAnimation at Location l
	 */
	public void playAt(Location l) {
		final int[] ints = getCachedInts();
		for (Location point : new ArrayList<Location>(points))
			if (l != null && (l.getWorld() != null || ints != null))
				try {
					point.setWorld(l.getWorld());
					Location relativeLoc = l.clone().add(point);
					relativeLoc.setY(relativeLoc.getY() - 1.0);

					new BukkitRunnable() {
						@Override
						public void run() {
							data.spawn(relativeLoc);
						}
					}.runTaskAsynchronously(this.crate);
				} catch (Exception exception) {
				}
	}

	/**
	 * Set the cached ints.
	 */
	public static void setCachedInts(int[] ints) {
		ParticleAnimationEffect.ints = ints;
	}

	/**
	 * Return the cached ints.
	 */
	public static int[] getCachedInts() {
		return ParticleAnimationEffect.ints;
	}

}
