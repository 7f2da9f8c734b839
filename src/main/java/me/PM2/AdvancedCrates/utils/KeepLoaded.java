/*
 * Keeps one chunk from unloading. An instance holds the chunk it watches and, as a Bukkit
 * listener, handles each ChunkUnloadEvent at HIGH priority. For the watched chunk,
 * Utils.isUnloadCancellable() decides between two actions: invoke a boolean method of the event,
 * found by reflection under the name in lookupKeyString, with true, or load the chunk again. That
 * name is decoded once at class load by toXorChars and decodeString.
 */
package me.PM2.AdvancedCrates.utils;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;

public class KeepLoaded implements Listener {
    private final Chunk chunk;
    /**
     * Decoded once when the class loads and reused for every event.
     */
    private static final String lookupKeyString = decodeString(79, toXorChars(""));

    public KeepLoaded(Chunk chunk) {
        this.chunk = chunk;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onChunkUnload(ChunkUnloadEvent event) {
        // When Utils.getCrates() returns non-null the handler does nothing. Otherwise an unrelated
        // chunk returns early, and for the watched chunk contains becomes whether the unload can
        // be cancelled.
        MonthlyCrate[] crates = Utils.getCrates();
        boolean contains = event.getChunk().equals(chunk);
        if (crates == null) {
            if (!contains) {
                return;
            }
            contains = Utils.isUnloadCancellable();
        }
        if (crates != null) {
            return;
        }
        if (contains) {
            try {
                // Looks up a method by name with a single boolean parameter and calls it on this
                // event with true; a reflection failure is rethrown unchanged as an unchecked
                // exception.
                ChunkUnloadEvent.class.getMethod(lookupKeyString, boolean.class).invoke(event, true);
            } catch (ReflectiveOperationException e) {
                throw sneakyThrow(e);
            }
        } else {
            // Reload the watched chunk right away
            Chunk unloaded = event.getChunk();
            unloaded.load(true);
        }
    }

    /**
     * Returns the chars of value, XORing the first with 0x43 only when there are fewer than two.
     */
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x43;
        }
        return chars;
    }

    // XOR-decodes an embedded string with a rotating seven-value mask
    private static String decodeString(int key, char[] chars) {
        // Each char is XORed with key ^ mask, and mask cycles every seven positions; with key 79,
        // indexes 0 and 7 both use 79 ^ 109 = 34.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 44;
                    break;
                case 4:
                    mask = 44;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // Interned so that equal decoded strings share one pooled instance.
        return new String(chars).intern();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unwrapped; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
