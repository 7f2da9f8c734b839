package me.PM2.AdvancedCrates.nbt;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.VersionUtils;
import me.PM2.AdvancedCrates.utils.ClassNameResolver;

import org.bukkit.entity.Player;

public class ReflectionUtilities {
   private static final Map<Object, Object> valueCache = new HashMap<>();
   private static final HashMap<Class<?>, HashMap<String, Field>> fieldCache = new HashMap<>();
   private static final HashMap<String, Class<?>> craftClassCache = new HashMap<>();
   private static final HashMap<String, Class<?>> minecraftClassCache = new HashMap<>();
   private static HashMap<String, Constructor<?>> constructorCache = new HashMap<>();
   private static HashMap<String, Method> methodCache = new HashMap<>();
   private static HashMap<Player, Object> playerHandleCache = new HashMap<>();
   private static HashMap<Player, Method> playerMethodCache = new HashMap<>();
   private static MonthlyCrate[] crates;
   private static final String[] lookupNames;

   public static Map<Object, Object> getValueCache() {
      return valueCache;
   }

   public static void setFieldValue(Object obj, String name, Object value) {
      Class<?> ref = obj.getClass();

      try {
         Field f = ref.getDeclaredField(ClassNameResolver.resolveField(ref, name));
         f.setAccessible(true);
         f.set(obj, value);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   public static Object getFieldValue(Object obj, String name) {
      Class<?> ref = obj.getClass();

      try {
         Field f = ref.getDeclaredField(ClassNameResolver.resolveField(ref, name));
         f.setAccessible(true);
         return f.get(obj);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static Class<?> getMinecraftClass(String name) {
      Class<?> clazz = minecraftClassCache.get(name);
      if (clazz != null) {
         return clazz;
      } else {
         String fullName = lookupNames[28] + VersionUtils.getVersion() + "" + name;
         clazz = null;

         try {
            clazz = Class.forName(ClassNameResolver.resolve(fullName));
         } catch (Exception e) {
            e.printStackTrace();
         }

         minecraftClassCache.put(name, clazz);
         return clazz;
      }
   }

   public static Class<?> getCraftBukkitClass(String name) {
      Class<?> clazz = craftClassCache.get(name);
      if (clazz != null) {
         return clazz;
      } else {
         String fullName = lookupNames[8] + VersionUtils.getVersion() + "" + name;
         clazz = null;

         try {
            clazz = Class.forName(ClassNameResolver.resolve(fullName));
         } catch (Exception e) {
            e.printStackTrace();
         }

         craftClassCache.put(name, clazz);
         return clazz;
      }
   }

   public static Object getHandle(Object obj) {
      MonthlyCrate[] currentCrates = getCrates();
      Object value = valueCache.get(obj);
      if (currentCrates != null) {
         if (value != null) {
            return value;
         }

         try {
            Method method = findDeclaredMethod(obj.getClass(), lookupNames[26]);
            value = method.invoke(obj);
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }

      valueCache.put(obj, value);
      return value;
   }

   public static Field getCachedField(Class<?> clazz, String fieldName) {
      HashMap<String, Field> fields = fieldCache.computeIfAbsent(clazz, (key) -> new HashMap<>());
      MonthlyCrate[] currentCrates = getCrates();
      Field cachedField = fields.get(fieldName);
      if (currentCrates != null) {
         if (cachedField != null) {
            return cachedField;
         }

         cachedField = findDeclaredField(clazz, fieldName);
      }

      fieldCache.get(clazz).put(fieldName, cachedField);
      return cachedField;
   }

   public static Field findDeclaredField(Class<?> clazz, String fieldName) {
      try {
         Field field = clazz.getDeclaredField(ClassNameResolver.resolveField(clazz, fieldName));
         field.setAccessible(true);
         return field;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public static Method findDeclaredMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
      try {
         Method method = clazz.getDeclaredMethod(ClassNameResolver.resolveMethod(methodName, clazz, parameterTypes), parameterTypes);
         method.setAccessible(true);
         return method;
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
         return null;
      }
   }

   public static Constructor<?> getCachedConstructor(String name) {
      return constructorCache.get(name);
   }

   public static void clearCaches() {
      valueCache.clear();
      minecraftClassCache.clear();
      craftClassCache.clear();
      fieldCache.clear();
      playerHandleCache.clear();
      playerMethodCache.clear();
   }

   public static Method getCachedMethod(String name) {
      return methodCache.get(name);
   }

   public static Object getPlayerHandle(Player player) {
      MonthlyCrate[] currentCrates = getCrates();
      Object handle = playerHandleCache.get(player);
      if (currentCrates != null) {
         if (handle != null) {
            return handle;
         }

         try {
            Class<?> handleClass = getHandle(player).getClass();
            Field field = handleClass.getField(ClassNameResolver.resolveField(handleClass, lookupNames[22]));
            handle = field.get(getHandle(player));
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }

      playerHandleCache.put(player, handle);
      return handle;
   }

   public static Method getPlayerPacketMethod(Player player) {
      Method method = playerMethodCache.get(player);
      MonthlyCrate[] currentCrates = getCrates();
      if (currentCrates != null) {
         if (method != null) {
            return method;
         }

         try {
            Class<?> playerClass = getPlayerHandle(player).getClass();
            Class<?>[] params = new Class[]{
               getMinecraftClass(lookupNames[32])
            };
            method = playerClass.getMethod(ClassNameResolver.resolveMethod(lookupNames[17], playerClass, params), params);
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }

      playerMethodCache.put(player, method);
      return method;
   }

   public static void setCrates(MonthlyCrate[] crates) {
      ReflectionUtilities.crates = crates;
   }

   public static MonthlyCrate[] getCrates() {
      return crates;
   }

   private static char[] toKeyedChars(String chunk) {
      char[] chars = chunk.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x78;
      }

      return chars;
   }

   // XORs every character with the key and a mask that repeats every seven positions
   private static String decodeString(int key, char[] chars) {
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 9;
               break;
            case 1:
               mask = 55;
               break;
            case 2:
               mask = 65;
               break;
            case 3:
               mask = 60;
               break;
            case 4:
               mask = 72;
               break;
            case 5:
               mask = 96;
               break;
            default:
               mask = 120;
               break;
         }

         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public ReflectionUtilities() {
      MonthlyCrate[] currentCrates = getCrates();

      try {
         Class<?> owner;
         Class<?>[] params;
         boolean atLeastVersion = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1);
         if (currentCrates != null) {
            if (atLeastVersion) {
               return;
            }

            constructorCache.put(lookupNames[20], getMinecraftClass(lookupNames[12]).getConstructor(getMinecraftClass(lookupNames[3]), double.class, double.class, double.class));
            constructorCache.put(lookupNames[9], getMinecraftClass(lookupNames[14]).getConstructor(float.class, float.class, float.class));
            constructorCache.put(lookupNames[10], getMinecraftClass(lookupNames[16]).getConstructor(getMinecraftClass(lookupNames[25])));
            constructorCache.put(lookupNames[15], getMinecraftClass(lookupNames[5]).getConstructor(int[].class));
            constructorCache.put(lookupNames[19], getMinecraftClass(lookupNames[27]).getConstructor(int.class, getMinecraftClass(lookupNames[31]), boolean.class));
            constructorCache.put(lookupNames[13], getMinecraftClass(lookupNames[29]).getConstructor(getMinecraftClass(lookupNames[24])));
            owner = getMinecraftClass(lookupNames[12]);
            params = new Class<?>[]{boolean.class};
            methodCache.put(lookupNames[18], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[18], owner, params), params));
            owner = getMinecraftClass(lookupNames[12]);
            params = new Class<?>[]{getMinecraftClass(lookupNames[14])};
            methodCache.put(lookupNames[0], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[0], owner, params), params));
            atLeastVersion = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1);
         }

         if (atLeastVersion) {
            owner = getMinecraftClass(lookupNames[12]);
            params = new Class<?>[0];
            methodCache.put(lookupNames[6], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[6], owner, params), params));
         } else {
            owner = getMinecraftClass(lookupNames[12]);
            params = new Class<?>[]{int.class};
            methodCache.put(lookupNames[6], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[2], owner, params), params));
         }

         owner = getMinecraftClass(lookupNames[12]);
         params = new Class<?>[]{boolean.class};
         methodCache.put(lookupNames[11], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[11], owner, params), params));
         owner = getMinecraftClass(lookupNames[24]);
         params = new Class<?>[]{double.class, double.class, double.class, float.class, float.class};
         methodCache.put(lookupNames[4], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[4], owner, params), params));
         owner = getMinecraftClass(lookupNames[12]);
         params = new Class<?>[]{boolean.class};
         methodCache.put(lookupNames[7], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[7], owner, params), params));

         try {
            owner = getMinecraftClass(lookupNames[12]);
            params = new Class<?>[]{String.class};
            methodCache.put(lookupNames[23], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[23], owner, params), params));
         } catch (NoSuchMethodException e) {
            owner = getMinecraftClass(lookupNames[12]);
            params = new Class<?>[]{getMinecraftClass(lookupNames[30])};
            methodCache.put(lookupNames[23], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[23], owner, params), params));
         }

         owner = getMinecraftClass(lookupNames[12]);
         params = new Class<?>[0];
         methodCache.put(lookupNames[1], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[1], owner, params), params));
         owner = getMinecraftClass(lookupNames[24]);
         params = new Class<?>[0];
         methodCache.put(lookupNames[21], owner.getMethod(ClassNameResolver.resolveMethod(lookupNames[21], owner, params), params));
      } catch (NoSuchMethodException | SecurityException e) {
         // members missing on this server version leave the remaining entries unregistered
      }
   }

   static {
      String[] decoded = new String[33];
      MonthlyCrate[] initialCrates = new MonthlyCrate[4];
      int count = 0;
      setCrates(initialCrates);
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u000f';
      int offset = -1;

      decodeLoop:
      while (true) {
         int key = 40;
         offset++;
         String chunk = data.substring(offset, offset + chunkLength);
         int stage = -1;

         while (true) {
            String value = decodeString(key, toKeyedChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                     chunkLength = data.charAt(offset);
                     break;
                  }

                  break decodeLoop;
               default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                     chunkLength = data.charAt(offset);
                     continue decodeLoop;
                  }

                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u000b';
                  offset = -1;
                  break;
            }

            key = 120;
            offset++;
            chunk = data.substring(offset, offset + chunkLength);
            stage = 0;
         }
      }

      lookupNames = decoded;
   }
}
