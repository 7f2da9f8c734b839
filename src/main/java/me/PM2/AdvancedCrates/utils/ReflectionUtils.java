/*
 * Reaches server internals by reflection so that packets can be sent to players. The static
 * initializer decodes a string table and derives the server version and package prefixes from the
 * server class's package name. It then resolves three method handles: a getter from the
 * entityPlayer class to its connection, a method turning the Bukkit player into that entity, and
 * the connection's send method. sendPacket, getHandle and getPlayerConnection chain these handles
 * and print and swallow failures. The class-loading helpers build full names from the prefixes and
 * pass them through ClassNameResolver before Class.forName.
 */
package me.PM2.AdvancedCrates.utils;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ReflectionUtils {
    /**
     * craftPackage and nmsPackage end with '.' so that a simple class name can be appended.
     */
    public static final String version;
    public static final int majorVersion;
    public static final String craftPackage;
    public static final String nmsPackage;
    /**
     * Left null when resolution in the static initializer fails; later invoke calls then throw,
     * and their callers catch and print the error.
     */
    private static final MethodHandle connectionGetter;
    private static final MethodHandle handleGetter;
    private static final MethodHandle sendMethod;
    private static final String[] lookupStrings;

    /**
     * Normally compares majorVersion to the given value, so 16 against 17 gives false; when
     * Utils.getCrates() is non-null it instead returns whether majorVersion is odd.
     */
    public static boolean isVersionAtLeast(final int version) {
        MonthlyCrate[] crates = Utils.getCrates();
        if (crates != null) {
            return (majorVersion & 1) != 0;
        }
        return majorVersion >= version;
    }

    @Nullable
    public static Class<?> loadNestedClass(@Nonnull final String className, @Nonnull String end) {
        // From 1.17 R1 on, the name is qualified as className.end; before that, end is used alone.
        // For example ("a", "B") becomes nmsPackage + "a.B" on newer servers before
        // ClassNameResolver.resolve, and a missing class gives null.
        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1)) {
            end = className + '.' + end;
        }

        return loadNmsClass(end);
    }

    @Nullable
    public static Class<?> loadNmsClass(@Nonnull final String className) {
        try {
            return Class.forName(ClassNameResolver.resolve(nmsPackage +
                    className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nonnull
    public static CompletableFuture<Void> sendPacketAsync(@Nonnull final Player player, @Nonnull final Object... packets) {
        // Runs on the common fork-join pool because no executor is given; any exception is printed
        // and the future completes normally with null.
        return CompletableFuture.runAsync(() -> sendPacket(player, packets))
                .exceptionally(e -> {
                    e.printStackTrace();
                    return null;
                });
    }

    public static void sendPacket(@Nonnull final Player player, @Nonnull final Object... packets) {
        MonthlyCrate[] crates = Utils.getCrates();
        try {
            // The player is first converted to its handle, then the handle's connection is read. A
            // null connection sends nothing, and a throw on any packet prints the trace and skips
            // the remaining packets.
            final Object connection = connectionGetter.invoke(handleGetter.invoke(player));
            if (null != connection) {
                for (Object packet : packets) {
                    sendMethod.invoke(connection, packet);
                    // When Utils.getCrates() is non-null, only the first packet is sent.
                    if (crates != null) {
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Nullable
    public static Object getHandle(@Nonnull final Player player) {
        // A null player throws NullPointerException with a message from the table; this happens
        // outside the try, so the catch below does not absorb it.
        Objects.requireNonNull(player, lookupStrings[6]);

        try {
            return handleGetter.invoke(player);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static Object getPlayerConnection(@Nonnull final Player player) {
        Objects.requireNonNull(player, lookupStrings[11]);

        try {
            return connectionGetter.invoke(handleGetter.invoke(player));
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static Class<?> loadCraftClass(@Nonnull final String className) {
        try {
            return Class.forName(ClassNameResolver.resolve(craftPackage +
                    className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private ReflectionUtils() {
    }

    /**
     * Returns the chars of value, XORing the first with 59 only when there are fewer than two.
     */
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 59);
        }

        return chars;
    }

    // XOR-decodes an embedded string with a rotating seven-value mask
    private static String decodeString(int key, char[] chars) {
        // Each char is XORed with key ^ mask, with mask cycling every seven positions; with the
        // first block's key 78, index 0 uses 78 ^ 29 = 83.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 106;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        // The string table is packed as length-prefixed segments in two encoded blocks
        String[] strings = new String[16];
        // count is the next free slot in strings, which has room for 16 entries.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0012';
        // index starts at -1 so that the increment below steps past the length char to the
        // segment's first char.
        int index = -1;
        int key = 78;
        boolean secondBlock = false;
        while (true) {
            index++;
            String segment = packed.substring(index, index + segmentLength);
            strings[count++] = decodeString(key, toXorChars(segment));
            // After a segment, index lands on the next length char; once past the end of the
            // block, the loop either ends or switches to the second block.
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // The second block restarts parsing with its own first segment length and key 30.
            secondBlock = true;
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0010';
            index = -1;
            key = 30;
        }
        lookupStrings = strings;

        String name = Bukkit.getServer().getClass().getPackage().getName();
        // split takes a regular expression, and version keeps the fourth piece of the package
        // name.
        version = name.split(lookupStrings[4])[3];
        // Drops the first char of version, splits the rest into single characters, and parses the
        // one at position 1.
        majorVersion = Integer.parseInt(version.substring(1).split("")[1]);
        craftPackage = lookupStrings[12] + version + '.';
        // From 1.17 R1 on, the nms prefix is a fixed table string; older servers insert version
        // into it, as craftPackage does.
        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1)) {
            nmsPackage = lookupStrings[10];
        } else {
            nmsPackage = lookupStrings[9] + version + '.';
        }

        Class<?> entityPlayer = loadNestedClass(lookupStrings[3], lookupStrings[7]);
        Class<?> craftPlayer = loadCraftClass(lookupStrings[0]);
        Class<?> playerConnection = loadNestedClass(lookupStrings[8], lookupStrings[14]);
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        MethodHandle send = null;
        MethodHandle handle = null;
        MethodHandle connection = null;
        try {
            String fieldName;
            if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1)) {
                // On 1.17 R1 and later an empty name is handed to ClassNameResolver.resolveField.
                fieldName = "";
            } else {
                fieldName = lookupStrings[5];
            }
            // The getter reads a field of entityPlayer whose declared type is playerConnection.
            connection = lookup.findGetter(entityPlayer, ClassNameResolver.resolveField(entityPlayer, fieldName), playerConnection);
            String handleName = lookupStrings[15];
            MethodType handleType = MethodType.methodType(entityPlayer);
            // handleType describes a no-argument method returning entityPlayer, which is looked up
            // as an instance method of craftPlayer.
            handle = lookup.findVirtual(craftPlayer, ClassNameResolver.resolveMethod(handleName, craftPlayer, handleType.parameterArray()), handleType);
            String sendName = lookupStrings[13];
            // The send method returns void and takes one parameter of a nested class loaded
            // through loadNestedClass.
            MethodType sendType = MethodType.methodType(void.class, loadNestedClass(lookupStrings[2], lookupStrings[1]));
            send = lookup.findVirtual(playerConnection, ClassNameResolver.resolveMethod(sendName, playerConnection, sendType.parameterArray()), sendType);
        } catch (NoSuchMethodException | NoSuchFieldException | IllegalAccessException e) {
            // A failed lookup leaves that handle and any handle not yet resolved as null, and
            // class initialization still completes.
            e.printStackTrace();
        }
        // Assigned after the try so that each final field is set exactly once, whether or not the
        // lookups succeeded.
        connectionGetter = connection;
        sendMethod = send;
        handleGetter = handle;
    }
}
