/*
 * Checks at runtime whether a method marked with AvailableSince may run on the current server, and
 * builds its error text from a three-entry string table. The static initializer fills that table
 * by cutting a packed string into chunks and XOR-decoding each one with u and then a. The static
 * array b is shared state. While b is non-null, isAvailable skips the annotation and answers from
 * the version id alone. Otherwise it throws NbtApiException when the server is older than the
 * annotated version.
 */
package de.tr7zw.advancedcrates.nbtapi.utils.annotations;

import de.tr7zw.advancedcrates.nbtapi.NbtApiException;
import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.MonthlyCrate;

public class CheckUtil {
	
	/**
	 * Switch array: when non-null, isAvailable takes the branch that never reads the annotation.
	 */
	private static MonthlyCrate[] b;
	private static final String[] a;
    
    static {
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int length = "".length();
        int chunkLength = 37;
        int position = -1;
        // Clears the switch before the table is built, so isAvailable starts on the annotation
        // path.
        CheckUtil.b((MonthlyCrate[]) null);
        // the constant pool is a run of chunks, each followed by the length of the next one
        while (true) {
            String value = CheckUtil.a(88, CheckUtil.u(encoded.substring(++position, position + chunkLength)));
            decoded[index++] = value;
            // The char found just past each chunk holds the length of the next chunk. The loop
            // stops once the position reaches the end of the packed string.
            if ((position += chunkLength) >= length) break;
            chunkLength = encoded.charAt(position);
        }
        a = decoded;
    }

	public static boolean isAvailable(Method method) {
        MonthlyCrate[] crates = CheckUtil.b();
        try {
            int versionId = MinecraftVersion.getVersion().getVersionId();
            if (crates != null) {
                MonthlyCrate.setFlags(new int[2]);
                // On this path only the low bit of the id counts: an id of 5 gives true and an id
                // of 4 gives false.
                return (versionId & 1) != 0;
            }
            // A server id below the annotation's id fails. An equal or higher id falls through and
            // returns true.
            if (versionId < method.getAnnotation(AvailableSince.class).version().getVersionId()) {
                // Message order: table entry 1, the method name, entry 0, the required version,
                // entry 2.
                throw new NbtApiException(a[1] + method.getName() + a[0]
                        + method.getAnnotation(AvailableSince.class).version() + a[2]);
            }
            return true;
        }
        catch (NbtApiException nbtApiException) {
            throw CheckUtil.b(nbtApiException);
        }
    }

    public static void b(MonthlyCrate[] monthlyCrateArray) {
        CheckUtil.b = monthlyCrateArray;
    }

    public static MonthlyCrate[] b() {
        return b;
    }

    private static NbtApiException b(NbtApiException exception) {
        return exception;
    }

    private static char[] u(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            // Only one-char chunks get this extra XOR with 64. Longer chunks go to a() unchanged.
            chars[0] = (char) (chars[0] ^ 64);
        }
        return chars;
    }

    // XORs every char with the key and a value from a seven-step table
    private static String a(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            // The table is chosen by i % 7. For example, i = 8 gives 8 % 7 = 1, which selects 34,
            // so that char becomes c ^ 88 ^ 34 when called with key 88.
            chars[i] = (char) (chars[i] ^ key ^ (i % 7 != 0 ? (i % 7 != 1 ? (i % 7 != 2 ? (i % 7 != 3 ? (i % 7 != 4 ? (i % 7 != 5 ? 64 : 62) : 83) : (char) 40) : 49) : '\"') : 108));
        }
        return new String(chars).intern();
    }
}
