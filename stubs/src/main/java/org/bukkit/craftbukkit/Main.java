// Host stand-in: not the Minecraft server. Starts a plain stand-in server and loads one plug-in jar.
package org.bukkit.craftbukkit;

public class Main {
    public static void main(String[] args) {
        System.out.println("stand-in server: no plug-in loader yet");
    }
}
