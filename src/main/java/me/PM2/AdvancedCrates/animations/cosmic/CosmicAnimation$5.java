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
				// The wrapped entity joins the list shown to every online player below.
				animation.entities.add(animation.helper.wrap(animation.entity));
			}

			animation.reward = animation.helper.spawn(animation.helper.pick(animation.rewards));
			animation.helper.display(animation.target, animation.reward);

			if (animation.entity != null && !animation.entity.isDead()) {
				animation.entity.remove();
			}
		}

		// Copy the list so each player is shown the same snapshot.
		List<Object> entities = new ArrayList<>(animation.entities);

		for (Player player : Bukkit.getOnlinePlayers()) {
			entities.forEach((o) -> {
				animation.helper.show(player, o);
			});

			// Without slots only the first online player is shown the entities, and the task is
			// not cancelled.
			if (slots == null) {
				return;
			}
		}

		// Stops the repeating task after all online players have been shown the entities.
		Bukkit.getScheduler().cancelTask(animation.task.getTaskId());
	}
}
