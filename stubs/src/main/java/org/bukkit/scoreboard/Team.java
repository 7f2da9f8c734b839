// Part of the host stand-in (not the real server or library).
package org.bukkit.scoreboard;

public interface Team {
    String getName();

    void addEntry(String entry);
}
