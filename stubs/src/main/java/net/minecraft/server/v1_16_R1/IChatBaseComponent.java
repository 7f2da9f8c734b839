// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_16_R1;

public interface IChatBaseComponent {
    String getString();

    class ChatSerializer {
        public static IChatBaseComponent a(final String json) {
            return json == null ? null : () -> json;
        }
    }
}
