// Part of the host stand-in (not the real server or library).
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(final String name, final Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(final CommandSender sender, final String commandLabel, final String[] args) {
        // Unlike Bukkit, this skips the plugin-enabled and permission checks, and an unset
        // executor gives false.
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }

    public void setExecutor(final CommandExecutor executor) {
        this.executor = executor;
    }
}
