/*
 * Pairs a Bukkit Enchantment with a level, rebuilds one from text in parse and writes it onto an
 * ItemBuilder in applyTo. parse splits the input, takes element 0 as the enchantment name and
 * element 1 as the level, and resolves the name through XSeries first and the platform's
 * registered enchantments second. It throws when neither lookup yields an enchantment.
 */
package me.PM2.AdvancedCrates.rewards;

import com.cryptomorin.xseries.XEnchantment;

import java.util.Arrays;
import java.util.Optional;

import me.PM2.AdvancedCrates.utils.VersionUtils;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CompressedEnchantment {

    /**
     * Computed once when the class loads. parse compares the matched XEnchantment constant's name
     * against it, ignoring case, to send that one enchantment through a server-version check.
     */
    private final static String nameToMatch = toString(55, _XOR(""));
    private final Enchantment enchantment;
    private final int level;

    public CompressedEnchantment(Enchantment enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    public static CompressedEnchantment parse(String str) {
        String[] splitName = str.split("");
        Optional<XEnchantment> xen = XEnchantment.matchXEnchantment(splitName[0].toUpperCase());
        Enchantment enchantment = null;
        // The level is parsed before the name is resolved, so a non-numeric level throws
        // NumberFormatException even when the name is valid.
        int enchLvl = Integer.parseInt(splitName[1]);

        if (xen.isPresent()) {
            XEnchantment ench = xen.get();
            // For this constant the enchantment is set only when the server supports 1.14. On
            // older servers it stays null and the method throws below.
            if (ench.toString().equalsIgnoreCase(nameToMatch)) {
                if (VersionUtils.Version.v1_14.isSupported()) {
                    enchantment = Enchantment.QUICK_CHARGE;
                }
            } else {
                enchantment = ench.getEnchant();
            }
        } else {
            // This runs only when XSeries finds no match. It compares the raw token, not the
            // upper-cased one, against each registered enchantment's name ignoring case, and takes
            // the first hit or null.
            enchantment = Arrays.stream(Enchantment.values()).filter(e -> e.getName().equalsIgnoreCase(splitName[0])).findFirst().orElse(null);
        }

        // sneakyThrow raises a checked Exception that parse does not declare. The outer throw
        // exists only so the statement type-checks, because the call never returns normally.
        if (enchantment == null) throw sneakyThrow(new Exception());

        return new CompressedEnchantment(enchantment, enchLvl);
    }

    public void applyTo(ItemBuilder builder) {
        // Items whose meta stores enchantments, such as enchanted books, get a stored enchantment
        // with level limits ignored. Other items get it through addUnsafeEnchantment, which also
        // bypasses level and item-type checks.
        if(builder.getItemMeta() instanceof EnchantmentStorageMeta) {
            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) builder.getItemMeta();
            meta.addStoredEnchant(this.enchantment, this.level, true);
            builder.setItemMeta(meta);
        }
        else {
            builder.getItemStack().addUnsafeEnchantment(this.enchantment, this.level);
        }
    }

    @Override
    public String toString() {
        return this.enchantment.getName() + "" + this.level;
    }

    public Enchantment getEnchantment() {
        return this.enchantment;
    }

    public int getLevel() {
        return this.level;
    }

    // Prepares an encoded string for decoding
    private static char[] _XOR(String str) {
        char[] array = str.toCharArray();
        // Only a one-character array has its first char XORed with 11 here. Longer arrays pass
        // through unchanged.
        if (array.length < 2)
            array[0] ^= 11;
        return array;
    }

    // Decodes an encoded string with the given key
    private static String toString(int key, char[] array) {
        // Each char is XORed in place with key ^ a constant picked by its index modulo 7. Index 6
        // of each cycle keeps the default of 11. The result is interned.
        int len = array.length;
        for (int i = 0; i < len; i++) {
            int log = i % 7;
            int orig = 11;
            switch (log) {
                case 0:
                    orig = 11;
                    break;
                case 1:
                    orig = 123;
                    break;
                case 2:
                    orig = 50;
                    break;
                case 3:
                    orig = 38;
                    break;
                case 4:
                    orig = 30;
                    break;
                case 5:
                    orig = 94;
                    break;
            }
            array[i] = (char) (array[i] ^ (key ^ orig));
        }
        return new String(array).intern();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the inferred type T lets any Throwable, checked or not, escape undeclared.
        // The RuntimeException return type is never actually produced.
        throw (T) thrown;
    }
}
