/*
 * Scheduled task that despawns the entity of each item stand in the animation and then clears that
 * stand's wrapper.
 */
package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$4 extends BukkitRunnable {
	final RoundAnimation animation;

	RoundAnimation$4(RoundAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		this.animation.itemStands.forEach((st) -> {
			st.getStand().remove();
			st.clear();
		});
	}
}
