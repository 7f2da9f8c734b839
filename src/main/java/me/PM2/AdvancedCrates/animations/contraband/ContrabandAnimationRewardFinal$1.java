/*
 * Scheduled task that removes the first stand holder's stand, then clears and nulls the reward's
 * holders so later runs see them released.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimationRewardFinal$1 extends BukkitRunnable {
	final ContrabandAnimationRewardFinal reward;

	ContrabandAnimationRewardFinal$1(ContrabandAnimationRewardFinal reward) {
		this.reward = reward;
	}

	@Override
	public void run() {
		reward.firstStands.getStand().remove();
		String key = ContrabandAnimation.getKey();
		// Without a key, the second holder is dropped and its stand is not removed.
		if (key == null) {
			reward.firstStands.clear();
			reward.secondStands = null;
			return;
		}
		if (reward.firstStands != null) {
			reward.firstStands.clear();
			reward.firstStands = null;
		}
		if (reward.secondStands == null) {
			return;
		}
		reward.secondStands.getStand().remove();
		reward.secondStands.clear();
		reward.secondStands = null;
	}
}
