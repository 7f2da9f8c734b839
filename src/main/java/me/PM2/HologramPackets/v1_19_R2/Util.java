/*
 * Holds shared hologram layout settings and sends packets for this server version. sendPacket
 * reaches the player's connection by reflection: ClassNameResolver supplies the field name on the
 * player handle and the name of a send method taking one Packet. Any exception is printed and
 * swallowed, so a failed send only shows in the log. The cached label is a plain static slot that
 * the skull task reads and may replace.
 */
package me.PM2.HologramPackets.v1_19_R2;

import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.utils.ClassNameResolver;

import net.minecraft.network.protocol.Packet;

import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Util {
    private static String cachedLabel;
    /**
     * These are public, non-final statics, so a change affects every later reader in this
     * version's package.
     */
    public static double lineSpacing = 0.245d;
    public static double yOffset = 1.9d;
    public static double viewRange = 16.0d;

    static {
        setCachedLabel("");
    }

    public static void sendPacket(Player p, Object packet) {
        try {
            Object connection = ((CraftPlayer) p).getHandle().getClass().getDeclaredField(ClassNameResolver.resolveField(((CraftPlayer) p).getHandle().getClass(), "")).get(((CraftPlayer) p).getHandle());
            // getDeclaredMethod finds only methods declared on the connection's own runtime class,
            // not inherited ones.
            Method sendMethod = connection.getClass().getDeclaredMethod(ClassNameResolver.resolveMethod("", connection.getClass(), new Class[] { Packet.class }), Packet.class);
            sendMethod.invoke(((CraftPlayer) p).getHandle().getClass().getDeclaredField(ClassNameResolver.resolveField(((CraftPlayer) p).getHandle().getClass(), "")).get(((CraftPlayer) p).getHandle()), packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty body: names are not applied for this version.
     */
    public static void applyName(Player p, Entity entity, String string) {
    }

    public static void setCachedLabel(String arg) {
        cachedLabel = arg;
    }

    public static String getCachedLabel() {
        return cachedLabel;
    }
}
