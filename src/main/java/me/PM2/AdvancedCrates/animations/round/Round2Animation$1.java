/*
 * Scheduled task that places the crate's display content above the crate for one player. The
 * result is stored on the enclosing animation's crateDisplay field, where its other steps can
 * reach it.
 */
package me.PM2.AdvancedCrates.animations.round;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class Round2Animation$1 extends BukkitRunnable {
    final Player player;
    final Crate crate;
    final Round2Animation this$0;

    Round2Animation$1(Round2Animation animation, Player player, Crate crate) {
        this.this$0 = animation;
        this.player = player;
        this.crate = crate;
    }

    @Override
    public void run() {
        // The offset is +1 on X and +6 on Y, with Z and the world unchanged, so a crate at (10,
        // 64, 20) gets its display at (11, 70, 20).
        this.this$0.crateDisplay = MonthlyCrate.spawnDisplay(new Location(this.this$0.crateLocation.getWorld(),
                this.this$0.crateLocation.getX() + 1.0, this.this$0.crateLocation.getY() + 6.0,
                this.this$0.crateLocation.getZ()), this.player, this.crate.getDisplayContent());
    }
}
