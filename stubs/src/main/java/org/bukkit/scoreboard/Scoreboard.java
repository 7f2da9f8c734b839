// Part of the host stand-in (not the real server or library).
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    Team getTeam(String teamName);

    Set<Team> getTeams();
}
