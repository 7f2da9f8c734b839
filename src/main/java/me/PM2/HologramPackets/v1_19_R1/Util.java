package me.PM2.HologramPackets.v1_19_R1;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.utils.ClassNameResolver;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

	public static double lineSpacing = 0.245;
	public static double yOffset = 1.9;
	public static double viewRange = 16;

    private static boolean bypassed;

    private static final String[] lookupNames = _init();

    // Decodes the class and member names used for reflection
    private static String[] _init() {
        String[] names = new String[3];
        int i = 0, l;
        final String tmp = "";
        l = tmp.length();
        char step = '\u0002';

        Util.setBypassed(true);

        for (int start = -1; ; ) {
            start++;
            names[i++] = decodeString(83, toXorChars(tmp.substring(start, start + step)));

            if ((start += step) >= l)
                break;
            step = tmp.charAt(start);
        }

        return names;
    }

	public static void sendPacket(Player player, Object packet) {
		try {
			Class<?> handleClass = ((CraftPlayer) player).getHandle().getClass();
			Class<?> connectionClass = handleClass.getDeclaredField(ClassNameResolver.resolveField(handleClass, ""))
					.get(((CraftPlayer) player).getHandle()).getClass();
			Class<?>[] packetParams = {Packet.class};
			Method sendMethod = connectionClass.getDeclaredMethod(
					ClassNameResolver.resolveMethod("", connectionClass, packetParams), packetParams);
			Class<?> playerHandleClass = ((CraftPlayer) player).getHandle().getClass();
			sendMethod.invoke(playerHandleClass.getDeclaredField(ClassNameResolver.resolveField(playerHandleClass, ""))
					.get(((CraftPlayer) player).getHandle()), packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

		public static void applyName(Player player, Entity entity, String content) {
			boolean bypassed = isBypassed();
			LivingEntity line = CacheManager.getLivingEntity(player, entity);
			EntityArmorStand armorStand = line == null ? null : (EntityArmorStand) ((CraftEntity) line).getHandle();
			if (bypassed && armorStand == null) return;
			armorStand.a(IChatBaseComponent.ChatSerializer.a(content));
			try {
				String[] names = lookupNames;

				Constructor<?> entityConstructor = Class.forName(names[2]).getConstructor(int.class, DataWatcher.class, boolean.class);

				Class<?>[] noParams = new Class<?>[0];
				Class<?> standClass = armorStand.getClass();
				Object packetEntity = entityConstructor.newInstance(
						standClass.getMethod(ClassNameResolver.resolveMethod(names[1], standClass, noParams), noParams).invoke(armorStand),
						standClass.getMethod(ClassNameResolver.resolveMethod(names[0], standClass, noParams), noParams).invoke(armorStand),
						true);

				Util.sendPacket(player, packetEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

    public static void setBypassed(boolean bypassed) {
        Util.bypassed = bypassed;
    }

    public static boolean isBypassed() {
        return bypassed;
    }

    public static boolean isActive() {
        return !isBypassed();
    }

    private static char[] toXorChars(String str) {
        char[] ch = str.toCharArray();
        if (ch.length < 2)
            ch[0] ^= 0x16;
        return ch;
    }

    private static String decodeString(int xor, char[] buffer) {
        for (int l = buffer.length, b = 0; b < l; b++) {
            buffer[b] ^= (xor ^ switch (b % 7) {
                case 0 -> 104;
                case 1 -> 103;
                case 2 -> 124;
                case 3 -> 26;
                case 4 -> 6;
                case 5 -> 49;
                default -> 22;
            });
        }
        return new String(buffer).intern();
    }

}
