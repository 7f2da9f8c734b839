// Part of the host stand-in (not the real server or library).
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
