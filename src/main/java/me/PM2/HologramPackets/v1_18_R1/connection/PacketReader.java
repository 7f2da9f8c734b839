/*
 * Detaches the Netty pipeline handler named after a player from that player's channel; the class
 * also holds a static int state with accessors, and addPlayer has an empty body.
 */
package me.PM2.HologramPackets.v1_18_R1.connection;

import io.netty.channel.Channel;

import java.lang.reflect.Field;

import me.PM2.AdvancedCrates.utils.ClassNameResolver;

import org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    private static int state;

    static {
        if (checkState() == 0) setState(0x34);
    }

    public static void addPlayer(Player player) {

    }

    public static void removePlayer(Player player) {
        try {
            // This first pass reads only declared field types, walking from the player handle
            // class to the connection class and on to the network manager class, whose channel
            // field is kept.
            Class<?> nmsPlayerClass = ((CraftPlayer)player).getHandle().getClass();
            Class<?> nmsPlayerConnectionClass = nmsPlayerClass.getDeclaredField(ClassNameResolver.resolveField(nmsPlayerClass, "")).getType();
            Class<?> nmsNetworkMgrClass = nmsPlayerConnectionClass.getDeclaredField(ClassNameResolver.resolveField(nmsPlayerConnectionClass, "")).getType();
            Field channelField = nmsNetworkMgrClass.getDeclaredField(ClassNameResolver.resolveField(nmsNetworkMgrClass, ""));

            // A second resolution of the same connection field yields the network manager field,
            // and a third reads the live connection object from the player's handle.
            Class<?> nmsPlayerWrapperClass = ((CraftPlayer)player).getHandle().getClass();
            Class<?> nmsConnectionFieldClass = nmsPlayerWrapperClass.getDeclaredField(ClassNameResolver.resolveField(nmsPlayerWrapperClass, "")).getType();
            Field networkManagerField = nmsConnectionFieldClass.getDeclaredField(ClassNameResolver.resolveField(nmsConnectionFieldClass, ""));
            Class<?> nmsNetworkManagerWrapperClass = ((CraftPlayer)player).getHandle().getClass();
            Object playerConnection = nmsNetworkManagerWrapperClass.getDeclaredField(ClassNameResolver.resolveField(nmsNetworkManagerWrapperClass, "")).get(((CraftPlayer)player).getHandle());

            Channel channel = ((Channel)channelField.get(networkManagerField.get(playerConnection)));
            // The removal runs on the channel's own event loop, the thread handling its I/O; the
            // lambda returns null so it is submitted as a Callable, and any failure stays inside
            // the returned future, which is not read.
            channel.eventLoop().submit(() -> {
                channel.pipeline().remove(player.getName());
                return null;
            });
        } catch (Exception ex) {
        }
    }

    public static void setState(int set) {
        state = set;
    }

    public static int getState() {
        return state;
    }

    public static int checkState() {
        return getState() == 0 ? 0x37 : 0;
    }
}
