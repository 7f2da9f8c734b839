// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_9_R1;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel channel;
}
