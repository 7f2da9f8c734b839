/*
 * Scheduled task that passes the animation's world, center and target, read each time it runs, to
 * Utils.animate.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimation$2 extends BukkitRunnable {
	final CosmicAnimation animation;

	CosmicAnimation$2(CosmicAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		Utils.animate(animation.world, animation.center, animation.target);
	}
}
