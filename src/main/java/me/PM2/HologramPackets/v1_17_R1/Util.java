package me.PM2.HologramPackets.v1_17_R1;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.ClassNameResolver;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.v1_17_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_17_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util
{
    public static double lineSpacing;
    public static double yOffset;
    public static double viewRange;
    private static String text;
    private static final String[] strings;
    
    public static void sendPacket(final Player player, final Object packet) {
        try {
            final Class clazz = ((CraftPlayer)player).getHandle().getClass();
            final Class<?> connectionClass = clazz.getDeclaredField(ClassNameResolver.resolveField(clazz, "")).get(((CraftPlayer)player).getHandle()).getClass();
            final Class[] types = { Packet.class };
            final Method sendMethod = connectionClass.getDeclaredMethod(ClassNameResolver.resolveMethod(Util.strings[1], connectionClass, types), types);
            final Class clazz2 = ((CraftPlayer)player).getHandle().getClass();
            sendMethod.invoke(clazz2.getDeclaredField(ClassNameResolver.resolveField(clazz2, "")).get(((CraftPlayer)player).getHandle()), packet);
        }
        catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }
    
    public static void applyName(final Player player, final Entity entity, final String name) {
        try {
            final String text = getText();
            final LivingEntity livingEntity = CacheManager.getLivingEntity(player, entity);
            try {
                if (text == null) {
                    if (livingEntity == null) {
                        return;
                    }
                }
            }
            catch (Exception ex) {
                throw unwrap(ex);
            }
            final EntityArmorStand entityArmorStand = livingEntity == null ? null : (EntityArmorStand)((CraftEntity)livingEntity).getHandle();
            try {
                final Class clazz = entityArmorStand.getClass();
                final Class[] types = { IChatBaseComponent.class };
                clazz.getMethod(ClassNameResolver.resolveMethod(Util.strings[2], clazz, types), types).invoke(entityArmorStand, CraftChatMessage.fromStringOrNull(Common.format(name)));
                final Constructor constructor = Class.forName(Util.strings[0])
                        .getConstructor(int.class, DataWatcher.class, boolean.class);
                final Object[] args = new Object[3];
                final Class class2 = entityArmorStand.getClass();
                final Class[] types2 = new Class[0];
                args[0] = ((Integer)class2.getMethod(ClassNameResolver.resolveMethod(Util.strings[4], class2, types2), types2).invoke(entityArmorStand)).intValue();
                final Class class3 = entityArmorStand.getClass();
                final Class[] types3 = new Class[0];
                args[1] = (DataWatcher)class3.getMethod(ClassNameResolver.resolveMethod(Util.strings[3], class3, types3), types3).invoke(entityArmorStand);
                args[2] = true;
                sendPacket(player, constructor.newInstance(args));
            }
            catch (Exception ex) {}
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    public static void setText(final String text) {
        Util.text = text;
    }
    
    public static String getText() {
        return Util.text;
    }
    
    private static Exception unwrap(final Exception ex) {
        return ex;
    }
    
    private static char[] unmask(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            final int n = 0;
            charArray[n] ^= '\u0064';
        }
        return charArray;
    }
    
    // XOR-decodes one entry of the string table
    private static String decode(int n, char[] toCharArray) {
        int length = toCharArray.length;
        toCharArray = toCharArray;
        int n2 = n;
        n = 0;
        while (true) {
            final int n3 = length;
            final char[] array = toCharArray;
            final int n4 = n2;
            length = n3;
            if (n3 <= n) {
                break;
            }
            final char c = toCharArray[n];
            final int n5;
            switch (n % 7) {
                case 0: {
                    n5 = 29;
                    break;
                }
                case 1: {
                    n5 = 99;
                    break;
                }
                case 2: {
                    n5 = 9;
                    break;
                }
                case 3: {
                    n5 = 3;
                    break;
                }
                case 4: {
                    n5 = 69;
                    break;
                }
                case 5: {
                    n5 = 6;
                    break;
                }
                default: {
                    n5 = 100;
                    break;
                }
            }
            toCharArray[n] = (char)(c ^ (n2 ^ n5));
            ++n;
        }
        return new String(toCharArray).intern();
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    static {
        final String[] table = new String[5];
        int index = 0;
        String packed = "";
        int length = ""
                .length();
        char chunk = '?';
        setText((String) null);
        int position = -1;
        // The table is packed in two parts, each decoded with its own key
        outer: while (true) {
            int key = 100;
            ++position;
            String part = packed.substring(position, position + chunk);
            int stage = -1;
            while (true) {
                final String decoded = decode(key, unmask(part));
                switch (stage) {
                    case 0:
                        table[index++] = decoded;
                        if ((position += chunk) < length) {
                            chunk = packed.charAt(position);
                            break;
                        }
                        strings = table;
                        Util.lineSpacing = 0.245;
                        Util.yOffset = 1.9;
                        Util.viewRange = 16.0;
                        break outer;
                    default:
                        table[index++] = decoded;
                        if ((position += chunk) < length) {
                            chunk = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunk = '\u000e';
                        position = -1;
                        break;
                }
                key = 58;
                ++position;
                part = packed.substring(position, position + chunk);
                stage = 0;
            }
        }
    }
}
