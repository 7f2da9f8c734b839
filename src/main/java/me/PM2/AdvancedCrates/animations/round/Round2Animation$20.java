/*
 * Scheduled task that brings each listed online player up to date with the enclosing animation's
 * holograms. Existing viewers are refreshed, while new ones have everything shown and are then
 * registered in viewers.
 */
package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class Round2Animation$20 extends BukkitRunnable {
    final List<Player> list;
    final Round2Animation this$0;

    Round2Animation$20(Round2Animation animation, List<Player> list) {
        this.this$0 = animation;
        this.list = list;
    }

    @Override
    public void run() {
        this.list.forEach(player -> {
            // The return leaves only this lambda call, so the loop goes on to the next player.
            if (player == null || !player.isOnline()) {
                return;
            }
            if (this.this$0.viewers.contains(player)) {
                // Already a viewer: refresh the holograms it sees
                this.this$0.getHolograms().forEach(hologram -> {
                    if (hologram.isHidden()) {
                        this.this$0.packetSender.sendPacket(player, hologram.getPacket());
                    } else {
                        hologram.update(player);
                    }
                });
            } else {
                // New viewer: show every hologram, then remember the player
                this.this$0.getHolograms().forEach(hologram -> {
                    if (hologram.isHidden()) {
                        this.this$0.packetSender.sendPacket(player, hologram.getPacket());
                    } else {
                        hologram.show(player, true);
                        // refreshViewer runs once per visible hologram, so a new player is
                        // refreshed that many times, each time before being added to viewers.
                        this.this$0.refreshViewer(player);
                    }
                });
                // Adding the player after the loop means a later run takes the existing-viewer
                // path and only updates.
                this.this$0.viewers.add(player);
            }
        });
    }
}
