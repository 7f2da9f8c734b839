/*
 * Scheduled task that removes the animation's entity, but skips removal when end slots exist and
 * the entity is missing or already dead.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimation$4 extends BukkitRunnable {
	final CosmicAnimation animation;

	CosmicAnimation$4(CosmicAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		int[] slots = CosmicAnimationEnd.getSlots();
		if (slots != null && (animation.entity == null || animation.entity.isDead())) {
			return;
		}
		animation.entity.remove();
	}
}
