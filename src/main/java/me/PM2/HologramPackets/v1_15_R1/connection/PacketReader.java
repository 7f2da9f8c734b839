package me.PM2.HologramPackets.v1_15_R1.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static int initState;

    static {
        // initState starts at zero, so this branch runs only if setInitState was called with a
        // non-zero value before class initialization finished.
        if (getInitState() != 0) {
            setInitState(37);
        }
    }

    public static void addPlayer(final Player player) {}

    public static void removePlayer(final Player player) {
        final int stateCode = computeStateCode();
        final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Removes the handler registered under the player's name on the channel's event loop
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
        if (stateCode == 0) {
            MonthlyCrate.setFlags(new int[1]);
        }
    }

    public static void setInitState(final int code) {
        PacketReader.initState = code;
    }

    public static int getInitState() {
        return PacketReader.initState;
    }

    /**
     * A state of 0 gives 54 and any other state gives 0, so removePlayer calls MonthlyCrate.setFlags
     * only when initState is non-zero.
     */
    public static int computeStateCode() {
        final int state = getInitState();
        switch (state) {
            case 0:
                return 54;
            default:
                return 0;
        }
    }
}
