// Part of the host stand-in (not the real server or library).
package org.bukkit.craftbukkit;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

/**
 * Serves one in-memory scoreboard whose team map nothing in this code fills, so getTeam always
 * returns null and getTeams an empty set.
 */
public final class CraftScoreboardManager implements ScoreboardManager {
    private final Scoreboard mainScoreboard = new CraftScoreboard();

    @Override
    public Scoreboard getMainScoreboard() {
        return mainScoreboard;
    }

    static final class CraftScoreboard implements Scoreboard {
        private final Map<String, Team> teams = new LinkedHashMap<>();

        @Override
        public Team getTeam(final String teamName) {
            return teams.get(teamName);
        }

        @Override
        public Set<Team> getTeams() {
            return new HashSet<>(teams.values());
        }
    }

    static final class CraftTeam implements Team {
        private final String name;
        private final Set<String> entries = new HashSet<>();

        CraftTeam(final String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void addEntry(final String entry) {
            entries.add(entry);
        }
    }
}
