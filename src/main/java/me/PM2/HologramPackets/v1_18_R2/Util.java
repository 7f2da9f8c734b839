/*
 * Renames an armor-stand entity for one player and pushes the change as a metadata packet, finding
 * the NMS class and member names by reflection through three strings decoded once at class load.
 * applyName sets the cached entity's name, builds the packet from the entity's id and data
 * watcher, and passes it to sendPacket, which reflectively reads the player's connection and its
 * Packet-taking send method. The static data array is set at load and later replaced by the skull
 * refresh task.
 */
package me.PM2.HologramPackets.v1_18_R2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.utils.ClassNameResolver;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.v1_18_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

    /**
     * Assigned 0.245, 1.9 and 16.0 as the static initializer's last steps; being public and
     * non-final, other code can change them.
     */
    public static double lineSpacing;
    public static double yOffset;
    public static double viewRange;

    private static int[] data;

    /**
     * Index 0 names the packet class, index 1 the data-watcher getter and index 2 the entity-id
     * getter, as applyName uses them.
     */
    private static final String[] reflectionNames;

    /**
     * Exceptions from field or method resolution or from the send call are printed and swallowed,
     * so a failed send never reaches the caller.
     */
    public static void sendPacket(Player player, Object packet){
        try {
            Class nmsPlayerClass = ((CraftPlayer)player).getHandle().getClass();

            Field playerConnectionField = nmsPlayerClass.getDeclaredField(ClassNameResolver.resolveField(nmsPlayerClass, ""));

            Object playerConnection = playerConnectionField.get(((CraftPlayer)player).getHandle());
            Class<?> nmsPlayerConnectionClass = playerConnection.getClass();

            Class<?>[] parameterTypes = new Class<?>[]{Packet.class};

            Method sendPacket = nmsPlayerConnectionClass.getDeclaredMethod(ClassNameResolver.resolveMethod("", nmsPlayerConnectionClass, parameterTypes), parameterTypes);
            sendPacket.invoke(((CraftPlayer)player).getHandle().getClass().getDeclaredField(ClassNameResolver.resolveField(((CraftPlayer)player).getHandle().getClass(), "")).get(((CraftPlayer)player).getHandle()), packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void applyName(Player player, Entity entity, String content) {

        int[] data2 = getData();

        LivingEntity line = CacheManager.getLivingEntity(player, entity);
        Object armorStand = line == null ? null : ((CraftEntity)line).getHandle();
        // Returns early only when data is set and the player has no cached entity; the name is
        // then parsed as a JSON chat component and set on the armor stand.
        if (data2 != null && armorStand == null) return;
        ((EntityArmorStand)armorStand).a(IChatBaseComponent.ChatSerializer.a(content));

        try {
            // Builds the metadata packet from the entity's id and data watcher with the flag true;
            // any reflection failure here is swallowed without output.
            Class<?> packetClass = Class.forName(reflectionNames[0]);
            Constructor<?> packetConstructor = packetClass.getConstructor(int.class, DataWatcher.class, boolean.class);

            Class<?>[] idParameters = new Class<?>[0];
            Class<?>[] watcherParameters = new Class<?>[0];
            sendPacket(player, packetConstructor.newInstance((int)armorStand.getClass().getMethod(ClassNameResolver.resolveMethod(reflectionNames[2], armorStand.getClass(), idParameters), idParameters).invoke(armorStand), (DataWatcher)armorStand.getClass().getMethod(ClassNameResolver.resolveMethod(reflectionNames[1], armorStand.getClass(), watcherParameters), watcherParameters).invoke(armorStand), true));
        }catch (Exception ex) {
        }
    }

    public static void setData(int[] set) {
        data = set;
    }

    public static int[] getData() {
        return data;
    }

    /**
     * Only a one-character chunk has its sole character XORed with 0x78 before decoding.
     */
    private static char[] toChars(final String input) {
        final char[] chars = input.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    /**
     * Each character is XORed with key ^ mask, where the mask cycles every seven positions, so i =
     * 8 uses the case 1 mask; the result is interned.
     */
    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 47;
                    break;
                }
                case 1: {
                    mask = 86;
                    break;
                }
                case 2: {
                    mask = 56;
                    break;
                }
                case 3: {
                    mask = 71;
                    break;
                }
                case 4: {
                    mask = 89;
                    break;
                }
                case 5: {
                    mask = 67;
                    break;
                }
                default: {
                    mask = 120;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        // Decodes the reflection names; every chunk after the first is preceded by its length
        final String[] names = new String[3];
        int index = 0;
        final int[] initialData = new int[1];
        final String encoded = "";
        final int length = encoded.length();
        setData(initialData);
        // Chunk layout: a first chunk of length L fills positions 0 to L-1, position L holds the
        // next length as a char, and the next chunk starts at L + 1, where the pos++ at the loop
        // top lands.
        char chunkLength = '?';
        int pos = -1;
        while (true) {
            pos++;
            names[index++] = decode(98, toChars(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        reflectionNames = names;
        lineSpacing = 0.245;
        yOffset = 1.9;
        viewRange = 16.0;
    }
}
