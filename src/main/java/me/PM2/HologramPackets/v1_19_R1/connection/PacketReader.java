/*
 * Decodes two reflection names at class load and uses them in removePlayer. That method follows a
 * chain of reflected handles and fields from a Bukkit player to its Netty channel, then removes
 * the pipeline handler named after the player. Unlike the bypassed flag used elsewhere, _init here
 * creates a two-slot cachedNames array, which is exposed by reference through setCachedNames and
 * getCachedNames. addPlayer has an empty body.
 */
package me.PM2.HologramPackets.v1_19_R1.connection;

import io.netty.channel.Channel;

import java.lang.reflect.Field;

import me.PM2.AdvancedCrates.utils.ClassNameResolver;

import org.bukkit.entity.Player;

public class PacketReader {

    /**
     * Created empty in _init; nothing in this class fills its slots, and the getter returns the
     * same array, not a copy.
     */
    private static String[] cachedNames;

    /**
     * Index 1 is the class name removePlayer casts the player to; index 0 is the method name
     * resolved at each handle step, the reverse of the order used in the v1_18_R2 reader.
     */
    private static final String[] lookupNames = _init();
    
    // Decodes the class and member names used for reflection
    private static String[] _init() {
    	String[] names = new String[2];
        int i = 0, l;
		cachedNames = new String[2];
        final String tmp = "";
        l = tmp.length();
        // The first slice is step chars long, and '\t' counts as 9.
        char step = '\t';

        // The field was already assigned just above, so this stores the same array reference a
        // second time.
        setCachedNames(cachedNames);
        
        // The slice walk works like this: each slice's length comes from the char after the
        // previous slice, start++ skips that char, and the loop stops once start passes the end of
        // tmp.
        for (int start = -1; ; ) {
            start++;
            names[i++] = decodeString(38, toXorChars(tmp.substring(start, start + step)));

            if ((start += step) >= l)
                break;
            step = tmp.charAt(start);
        }

        return names;
    }

    public static void addPlayer(Player player) {

    }

    // Removes the handler registered under the player's name from the network channel
    public static void removePlayer(Player player) {
        try {
            // Each chain step resolves the member name for the current class and carries only the
            // resulting class forward, and any failure along the chain is silently swallowed by
            // the empty catch.
            Object p = Class.forName(lookupNames[1]).cast(player);
            Class<?>[] noParams = new Class<?>[0];
            Class<?> playerClass = p.getClass();
            Class<?> handleClass = playerClass
                    .getMethod(ClassNameResolver.resolveMethod(lookupNames[0], playerClass, noParams), noParams)
                    .invoke(p).getClass();
            Class<?> fieldClass = handleClass.getDeclaredField(ClassNameResolver.resolveField(handleClass, ""))
                    .getType();
            Class<?> nestedFieldClass = fieldClass
                    .getDeclaredField(ClassNameResolver.resolveField(fieldClass, "")).getType();
            Class<?> world = nestedFieldClass
                    .getDeclaredField(ClassNameResolver.resolveField(nestedFieldClass, "")).get(p).getClass();
            Class<?> worldHandleClass = world
                    .getMethod(ClassNameResolver.resolveMethod(lookupNames[0], world, noParams), noParams)
                    .invoke(p).getClass();
            Class<?> worldFieldClass = worldHandleClass
                    .getDeclaredField(ClassNameResolver.resolveField(worldHandleClass, "")).getType();
            Class<?> networkManager = worldFieldClass
                    .getDeclaredField(ClassNameResolver.resolveField(worldFieldClass, "")).get(p).getClass();
            Class<?> managerHandleClass = networkManager
                    .getMethod(ClassNameResolver.resolveMethod(lookupNames[0], networkManager, noParams), noParams)
                    .invoke(p).getClass();
            Field channelField = managerHandleClass
                    .getDeclaredField(ClassNameResolver.resolveField(managerHandleClass, ""));
            Class<?> ownerClass = p.getClass();
            Channel channel = (Channel) channelField.get(ownerClass
                    .getMethod(ClassNameResolver.resolveMethod(lookupNames[0], ownerClass, noParams), noParams)
                    .invoke(p));
            // Pipeline edits run on the channel's own event loop; the future is not waited on.
            channel.eventLoop().submit(() -> {
                channel.pipeline().remove(player.getName());
                return null;
            });
        } catch (Exception e) {
        }
    }

    public static void setCachedNames(String[] cachedNames) {
        PacketReader.cachedNames = cachedNames;
    }

    public static String[] getCachedNames() {
        return cachedNames;
    }

    private static char[] toXorChars(String str) {
        char[] ch = str.toCharArray();
        // Only one-char slices get the extra XOR with 0x1b.
        if (ch.length < 2)
            ch[0] ^= 0x1b;
        return ch;
    }

    private static String decodeString(int xor, char[] buffer) {
        for (int l = buffer.length, b = 0; b < l; b++) {
            // The key repeats every seven chars: index 9 gives 9 % 7 = 2, so it uses 38 ^ 86.
            buffer[b] ^= (xor ^ switch (b % 7) {
                case 0 -> 50;
                case 1 -> 48;
                case 2 -> 86;
                case 3 -> 91;
                case 4 -> 81;
                case 5 -> 23;
                default -> 27;
            });
        }
        // intern returns the canonical pooled String, so equal decoded names share one instance.
        return new String(buffer).intern();
    }

}
