/*
 * Cleans up after a leaving player. It removes them from the viewer collection of every running
 * crate task, then unregisters them from the name-tag handler. A static int array guard is read
 * and written here, and the join listener and crate class also use it.
 */
package me.PM2.HologramPackets.Main.listener;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    private static int[] guard = null;

    static {
        if (getGuard() == null) {
            setGuard(new int[5]);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        int[] guard = getGuard();
        Player player = event.getPlayer();

        try {
            // Each running crate task's viewer collection is edited in place, and remove leaves it
            // unchanged for a task the player was not viewing.
            MonthlyCrate.runningTasks.forEach((helper) -> {
                helper.getViewers().remove(player);
            });
            NameTagAPI.getHandler().removePlayer(player);
            if (guard == null) {
                MonthlyCrate.setGuard(new int[5]);
            }

        } catch (RuntimeException e) {
            throw rethrow(e);
        }
    }

    public static void setGuard(int[] guard) {
        PlayerQuitListener.guard = guard;
    }

    public static int[] getGuard() {
        return guard;
    }

    private static RuntimeException rethrow(RuntimeException e) {
        return e;
    }
}
