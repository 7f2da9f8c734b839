/*
 * Builds an authlib GameProfile carrying a texture property and sets it on a skull item's meta
 * through reflection. A static block fills a four-entry string table at class load. Both
 * constructors use entry 3 as the property key and, from 1.13 R1 on, entries 0 and 1 as a fixed
 * profile id and name. applyToItem uses entry 2 to locate the meta's profile field.
 */
package me.PM2.AdvancedCrates.rewards;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.reflect.Field;
import java.util.UUID;

import me.PM2.AdvancedCrates.utils.ClassNameResolver;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullProfile {
    private GameProfile gameProfile;
    /**
     * Entry 0 is the profile UUID, 1 the profile name, 2 the field name given to
     * ClassNameResolver, and 3 the texture property key.
     */
    private final static String[] profileStrings;

    static {
        // Decodes the string table in two passes of chunks
        String[] decoded = new String[4];
        // Each chunk's length is read from the character just before it, except the first, whose
        // length comes from h. When the first string is used up, a second pass with its own first
        // length and key fills the remaining slots. Both passes together must yield exactly four
        // chunks to fit the array.
        int i = 0;
        String s = "";
        int len = s.length();
        int h = 36;
        int z = -1;
        int n = 117;
        boolean last = false;
        while (true) {
            // ++z steps over the length character first, and z + h is then evaluated with the
            // incremented z.
            String tmp = s.substring(++z, z + h);
            decoded[i++] = toString(n, _XOR2(tmp));
            // Moves z past the chunk. While z is still inside the string, the char there becomes
            // the next chunk's length.
            if ((z += h) < len) {
                h = s.charAt(z);
                continue;
            }
            if (last) {
                break;
            }
            s = "";
            len = s.length();
            h = 7;
            z = -1;
            n = 33;
            last = true;
        }
        profileStrings = decoded;
    }

    public SkullProfile(String texture, String uuid) {
        // From 1.13 R1 on, the fixed id and name from the table are used and the uuid argument is
        // ignored. Before that, a non-empty uuid must be valid or UUID.fromString throws
        // IllegalArgumentException, and an empty one gets a random id.
        if(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1)) {
            this.gameProfile = new GameProfile(UUID.fromString(profileStrings[0]), profileStrings[1]);
        }
        else if(!uuid.equals("")) {
            this.gameProfile = new GameProfile(UUID.fromString(uuid), null);
        }
        else {
            this.gameProfile = new GameProfile(UUID.randomUUID(), null);
        }
        PropertyMap propertyMap = gameProfile.getProperties();
        // The property's key and name are both entry 3, and it holds the texture string as given.
        propertyMap.put(profileStrings[3], new Property(profileStrings[3], texture));
    }

    public SkullProfile(String texture) {
        if(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1)) {
            this.gameProfile = new GameProfile(UUID.fromString(profileStrings[0]), profileStrings[1]);
        }
        else {
            this.gameProfile = new GameProfile(UUID.randomUUID(), null);
        }
        PropertyMap propertyMap = gameProfile.getProperties();
        propertyMap.put(profileStrings[3], new Property(profileStrings[3], texture));
    }

    /**
     * Apply the skull profile data on the skull item meta
     * @param item Input item
     */

    public void applyToItem(ItemStack item) {
        // The cast throws ClassCastException when the item's meta is not SkullMeta. getItemMeta
        // returns a copy, so only setItemMeta below stores the change.
        SkullMeta meta = (SkullMeta) item.getItemMeta();

        Class<?> metaClass = meta.getClass();
        try {
            // getDeclaredField searches only the concrete meta class, not its superclasses.
            // ClassNameResolver supplies the name to look up for this class.
            Field metaField = metaClass.getDeclaredField(ClassNameResolver.resolveField(metaClass, profileStrings[2]));
            metaField.setAccessible(true);
            metaField.set(meta, this.gameProfile);
            metaField.setAccessible(false);
            item.setItemMeta(meta);
        } catch (IllegalAccessException e) {
            // Reflection failures are only printed. The item then keeps its previous meta.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    // Prepares an encoded string for decoding
    private static char[] _XOR2(String ec) {
        char[] encrypted = ec.toCharArray();
        // Only one-character chunks get their char XORed with 6 before toString runs.
        if(encrypted.length < 2) encrypted[0] ^= 6;
        return encrypted;
    }

    // Decodes an encoded string with the given key
    private static String toString(int key, char[] ar) {
        int l = ar.length;
        // Each char is XORed in place with key ^ a constant picked by its index modulo 7, and
        // index 6 keeps the default of 6. The result is interned.
        for (int i = 0; i < l; i++) {
            int h = i % 7;
            int xor = 6;
            switch (h) {
                case 0:
                    xor = 70;
                    break;
                case 1:
                    xor = 30;
                    break;
                case 2:
                    xor = 26;
                    break;
                case 3:
                    xor = 11;
                    break;
                case 4:
                    xor = 43;
                    break;
                case 5:
                    xor = 47;
                    break;
            }
            ar[i] = (char) (ar[i] ^ (key ^ xor));
        }
        return new String(ar).intern();
    }
}
