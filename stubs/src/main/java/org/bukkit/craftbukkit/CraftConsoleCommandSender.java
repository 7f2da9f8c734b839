// Part of the host stand-in (not the real server or library).
package org.bukkit.craftbukkit;

import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    @Override
    public void sendMessage(final String message) {
        System.out.println(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public boolean hasPermission(final String name) {
        return true;
    }
}
