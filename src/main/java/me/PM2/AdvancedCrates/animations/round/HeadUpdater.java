package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HeadUpdater {

    // a head's skin is not part of a block change: the block state is sent again instead
    public void update(final Player player, final Location location) {
        location.getBlock().getState().update(true, false);
    }
}
