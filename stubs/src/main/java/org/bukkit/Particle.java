// Part of the host stand-in (not the real server or library).
package org.bukkit;

public enum Particle {
    END_ROD, NOTE, REDSTONE, SPELL_MOB, SPELL_MOB_AMBIENT;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(final Color color, final float size) {
            this.color = color;
            this.size = size;
        }

        public Color getColor() {
            return color;
        }
    }
}
