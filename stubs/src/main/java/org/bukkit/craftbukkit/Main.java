// Part of the host stand-in (not the real server): starts a stand-in server and loads one plug-in jar.
package org.bukkit.craftbukkit;

import java.io.File;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.plugin.Plugin;

/**
 * Unlike the real server entry point, this takes exactly one plug-in jar path, then loads it,
 * calls onLoad and enables it, printing each result; a failure prints the step reached, the cause
 * chain and the stack trace, then exits with status 1.
 */
public class Main {
    public static void main(final String[] args) {
        if (args.length != 1) {
            System.out.println("usage: java -jar host-stand-in-1.0-server.jar <plugin.jar>");
            System.exit(2);
        }
        final CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        System.out.println("stand-in server " + Bukkit.getVersion() + " (" + server.getClass().getPackage().getName() + ")");
        final File file = new File(args[0]);
        Plugin plugin = null;
        String step = "load";
        try {
            plugin = server.getPluginManager().loadPlugin(file);
            System.out.println("loaded " + plugin.getDescription().getFullName() + " (main " + plugin.getDescription().getMain()
                    + ", data folder " + plugin.getDataFolder() + ")");
            step = "onLoad";
            plugin.onLoad();
            step = "onEnable";
            server.getPluginManager().enablePlugin(plugin);
            System.out.println("enabled " + plugin.getName() + ": isEnabled=" + plugin.isEnabled()
                    + ", tasks scheduled=" + server.getScheduler().pendingCount());
        } catch (Throwable t) {
            System.out.println("FAILED at " + step + " of " + file + ": " + t);
            for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
                System.out.println("  caused by: " + cause);
            }
            t.printStackTrace(System.out);
            System.exit(1);
        }
    }
}
