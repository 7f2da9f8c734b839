/*
 * Scheduled task that removes the second stand holder's stand, then clears that holder and nulls
 * the reward's field so it is released.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimationRewardFinal$2 extends BukkitRunnable {
	final ContrabandAnimationRewardFinal reward;

	ContrabandAnimationRewardFinal$2(ContrabandAnimationRewardFinal reward) {
		this.reward = reward;
	}

	@Override
	public void run() {
		reward.secondStands.getStand().remove();
		if (ContrabandAnimation.getKey() != null && reward.secondStands == null) {
			return;
		}
		reward.secondStands.clear();
		reward.secondStands = null;
	}
}
