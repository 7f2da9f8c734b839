/*
 * Inserts and removes a per-player Netty handler in the player's connection pipeline, named after
 * the player so removal can find it again. The handler is an empty ChannelDuplexHandler, so it
 * passes every message along unchanged. A static MonthlyCrate array guard is read and set
 * alongside these steps.
 */
package me.PM2.HologramPackets.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelPipeline;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static MonthlyCrate[] guard = null;
    private static final String handlerName = decodeString(20, toCharArrayXor(""));

    public static void addHandler(Player player) {
        MonthlyCrate[] guard = getGuard();
        // per-player handler inserted into the Netty pipeline
        ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {
        };
        // The channel is reached through the CraftBukkit player handle, so this only works against
        // the imported v1_15_R1 server classes.
        ChannelPipeline pipeline = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline();

        try {
            // Places the new handler ahead of the one named handlerName; Netty throws if that name
            // is absent or the player's name is already in the pipeline.
            pipeline.addBefore(handlerName, player.getName(), channelDuplexHandler);
            if (guard != null) {
                MonthlyCrate.setGuard(new int[2]);
            }

        } catch (RuntimeException e) {
            throw rethrow(e);
        }
    }

    public static void removeHandler(Player player) {
        final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        MonthlyCrate[] guard = getGuard();

        try {
            // Removal is queued on the channel's own event loop, so this method returns before the
            // handler is actually gone.
            channel.eventLoop().submit(() -> {
                channel.pipeline().remove(player.getName());
                return null;
            });
            if (MonthlyCrate.getGuard() == null) {
                setGuard(new MonthlyCrate[4]);
            }

        } catch (RuntimeException e) {
            throw rethrow(e);
        }
    }

    public static void setGuard(MonthlyCrate[] guard) {
        PacketReader.guard = guard;
    }

    public static MonthlyCrate[] getGuard() {
        return guard;
    }

    private static RuntimeException rethrow(RuntimeException e) {
        return e;
    }

    private static char[] toCharArrayXor(String str) {
        char[] c = str.toCharArray();
        if (c.length < 2) {
            c[0] ^= 1;
        }

        return c;
    }

    /**
     * XORs each char in place with a mask that cycles over seven positions and with key, then
     * interns a string built from the changed array.
     */
    private static String decodeString(int key, char[] c) {
        char[] chars = c;
        int key1 = key;
        int v = 0;
        int length;

        for(length = c.length; length > v; ++v) {
            char ch = chars[v];
            byte mask;
            switch(v % 7) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 30;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 5;
                    break;
                default:
                    mask = 1;
            }

            chars[v] = (char)(ch ^ mask ^ key1);
        }

        return (new String(c)).intern();
    }
}
