// Part of the host stand-in (not the real server or library).
package org.bukkit;

public class Note {
    private final byte note;

    public Note(final int note) {
        this.note = (byte) note;
    }

    public static Note natural(final int octave, final Tone tone) {
        return new Note(octave * 12 + tone.ordinal());
    }

    public enum Tone {
        G, A, B, C, D, E, F;
    }
}
