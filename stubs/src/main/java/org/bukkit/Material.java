// Part of the host stand-in (not the real server or library).
package org.bukkit;

public enum Material {
    AIR(true), ARROW, BARRIER(true), BEACON(true), BEDROCK(true), BLAZE_ROD, BOOK, BOW, CHEST(true), CHEST_MINECART,
    COMMAND_BLOCK(true), DIAMOND_AXE, DIAMOND_SWORD, ENCHANTED_BOOK, ENDER_CHEST(true), ENDER_EYE, ENDER_PEARL,
    END_PORTAL_FRAME(true), FIREWORK_ROCKET, FIREWORK_STAR, FISHING_ROD, GLOWSTONE_DUST, HOPPER(true), IRON_BARS(true),
    ITEM_FRAME, LEATHER_CHESTPLATE, LIGHT_BLUE_DYE, LIME_DYE, NAME_TAG, NETHER_STAR, OAK_SIGN(true), PAINTING, PAPER,
    PLAYER_HEAD(true), POTION, RED_CARPET(true), RED_DYE, REPEATER(true), SHEARS, STICK, STONE(true), WHITE_WOOL(true),
    WOODEN_PICKAXE;

    private final boolean block;

    Material() {
        this(false);
    }

    Material(final boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    /**
     * Returns the ordinal, while Bukkit throws for modern materials such as these.
     */
    @Deprecated
    public int getId() {
        return ordinal();
    }

    /**
     * Always 0 here, while in Bukkit tools such as DIAMOND_SWORD, BOW or SHEARS have a nonzero
     * maximum.
     */
    public short getMaxDurability() {
        return 0;
    }

    public static Material getMaterial(final String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
