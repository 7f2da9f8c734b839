// Part of the host stand-in (not the real server or library).
package org.bukkit.craftbukkit.v1_20_R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.CraftItemFactory;
import org.bukkit.craftbukkit.CraftScheduler;
import org.bukkit.craftbukkit.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Each getter returns one instance made with the server; the player list and world map are never
 * filled here, so getOnlinePlayers is always empty, getPlayer and getWorld always return null, and
 * getVersion is a fixed string.
 */
public final class CraftServer implements Server {
    private final Logger logger = Logger.getLogger("Minecraft");
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftScoreboardManager scoreboardManager = new CraftScoreboardManager();
    private final ConsoleCommandSender console = new CraftConsoleCommandSender();
    private final CraftItemFactory itemFactory = new CraftItemFactory();
    private final List<Player> players = new ArrayList<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.20.1)";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public Player getPlayer(final UUID id) {
        for (final Player player : players) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public World getWorld(final String name) {
        return worlds.get(name);
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    @Override
    public boolean dispatchCommand(final CommandSender sender, final String commandLine) {
        logger.info(sender.getName() + " issued server command: /" + commandLine);
        final String[] parts = commandLine.trim().split(" ");
        // Only commands known to the plugin manager are found; any other label returns false, with
        // no built-in server commands behind it.
        final PluginCommand command = pluginManager.getCommand(parts[0]);
        return command != null && command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override
    public Inventory createInventory(final InventoryHolder owner, final int size, final String title) {
        return new org.bukkit.craftbukkit.CraftInventory(owner, size, title);
    }
}
