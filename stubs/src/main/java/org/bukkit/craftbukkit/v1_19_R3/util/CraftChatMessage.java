// Part of the host stand-in (not the real server).
package org.bukkit.craftbukkit.v1_19_R3.util;

import net.minecraft.network.chat.IChatBaseComponent;

public final class CraftChatMessage {
    public static IChatBaseComponent fromStringOrNull(final String message) {
        return message == null || message.isEmpty() ? null : IChatBaseComponent.ChatSerializer.a(message);
    }
}
