package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimation$5 extends BukkitRunnable {
	final CosmicAnimation animation;

	CosmicAnimation$5(CosmicAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		int[] slots = CosmicAnimationEnd.getSlots();
		if (slots == null) {
			animation.entity.remove();
		} else {
			if (animation.entity != null && !animation.entity.isDead()) {
				// Move the entity out of sight before it is removed
				animation.entity.teleport(animation.entity.getLocation().add(0.0, -300.0, 0.0));
				// Its destroy packet joins the packets sent to every online player below.
				animation.packets.add(animation.helper.getEntityDestroyPacket(animation.entity));
			}

			animation.itemEntity = animation.helper.spawn(animation.helper.pick(animation.rewards));
			animation.helper.display(animation.target, animation.itemEntity);

			if (animation.entity != null && !animation.entity.isDead()) {
				animation.entity.remove();
			}
		}

		// Copy the list so each player is shown the same snapshot.
		List<Object> packets = new ArrayList<>(animation.packets);

		for (Player player : Bukkit.getOnlinePlayers()) {
			packets.forEach((packet) -> {
				animation.helper.sendPacket(player, packet);
			});

			// Without slots only the first online player is sent the packets, and the task is
			// not cancelled.
			if (slots == null) {
				return;
			}
		}

		// Stops the repeating task after all online players have been sent the packets.
		Bukkit.getScheduler().cancelTask(animation.task.getTaskId());
	}
}
