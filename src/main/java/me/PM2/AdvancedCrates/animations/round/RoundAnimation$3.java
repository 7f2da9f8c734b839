/*
 * Scheduled task that refreshes the animation's packet holograms by calling update(true) on them.
 */
package me.PM2.AdvancedCrates.animations.round;

import java.util.Iterator;

import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$3 extends BukkitRunnable {
	final RoundAnimation animation;

	RoundAnimation$3(RoundAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		int flag = Round2Animation.getFlag();
		Iterator<PacketHologram> iterator = this.animation.holograms.iterator();

		while (iterator.hasNext()) {
			PacketHologram hologram = iterator.next();
			hologram.update(true);
			// A nonzero Round2Animation flag breaks out after the first hologram, so only one is
			// updated; a zero flag lets every hologram update.
			if (flag != 0)
				break;
		}
	}
}
