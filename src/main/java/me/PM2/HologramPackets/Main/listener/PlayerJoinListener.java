/*
 * Registers each joining player with the name-tag handler and seeds the quit listener's shared
 * guard array when the crate guard is unset.
 */
package me.PM2.HologramPackets.Main.listener;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        int[] guard = PlayerQuitListener.getGuard();
        Player player = event.getPlayer();

        try {
            // Registration runs before the guard step, so if it throws, the guard is left
            // untouched and the exception goes back to the event system.
            NameTagAPI.getHandler().addPlayer(player);

            if (MonthlyCrate.getGuard() == null) {
                PlayerQuitListener.setGuard(new int[4]);
            }
        } catch (RuntimeException e) {
            throw rethrow(e);
        }
    }

    private static RuntimeException rethrow(RuntimeException e) {
        return e;
    }
}
