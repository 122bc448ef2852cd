// Part of a stand-in Minecraft server for tests (written for this project; not a real server's source).
package stub.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

/** The server's scoreboards: one main scoreboard, with teams only. */
public class StubScoreboardManager implements ScoreboardManager {

    private final StubScoreboard main = new StubScoreboard();

    @Override
    public StubScoreboard getMainScoreboard() {
        return main;
    }

    /** A scoreboard holding teams; a name (player) is in at most one team of a scoreboard. */
    public static class StubScoreboard implements Scoreboard {

        /** The longest team name a 1.12 scoreboard takes. */
        public static final int MAX_TEAM_NAME = 16;

        private final Map<String, StubTeam> teams = new LinkedHashMap<>();

        @Override
        public synchronized StubTeam getTeam(String name) {
            if (name == null) {
                throw new IllegalArgumentException("Team name cannot be null");
            }
            return teams.get(name);
        }

        @Override
        public synchronized StubTeam registerNewTeam(String name) {
            if (name == null) {
                throw new IllegalArgumentException("Team name cannot be null");
            }
            if (name.length() > MAX_TEAM_NAME) {
                throw new IllegalArgumentException("Team name '" + name + "' is longer than " + MAX_TEAM_NAME
                        + " characters");
            }
            if (teams.containsKey(name)) {
                throw new IllegalArgumentException("Team name '" + name + "' is already in use");
            }
            StubTeam team = new StubTeam(this, name);
            teams.put(name, team);
            return team;
        }

        /** The team that has the entry, or null. */
        public synchronized StubTeam getEntryTeam(String entry) {
            // A null entry gives null here, where CraftBukkit's getEntryTeam throws
            // IllegalArgumentException.
            for (StubTeam team : teams.values()) {
                if (team.entries.contains(entry)) {
                    return team;
                }
            }
            return null;
        }
    }

    /** A team; its methods throw IllegalStateException once it is unregistered. */
    public static class StubTeam implements Team {

        private final StubScoreboard scoreboard;
        private final String name;
        private final Set<String> entries = new LinkedHashSet<>();
        private boolean canSeeFriendlyInvisibles;
        private boolean registered = true;

        StubTeam(StubScoreboard scoreboard, String name) {
            this.scoreboard = scoreboard;
            this.name = name;
        }

        private void checkRegistered() {
            if (!registered) {
                throw new IllegalStateException("Team " + name + " is unregistered");
            }
        }

        @Override
        public boolean canSeeFriendlyInvisibles() {
            synchronized (scoreboard) {
                checkRegistered();
                return canSeeFriendlyInvisibles;
            }
        }

        @Override
        public void setCanSeeFriendlyInvisibles(boolean enabled) {
            synchronized (scoreboard) {
                checkRegistered();
                canSeeFriendlyInvisibles = enabled;
            }
        }

        @Override
        public void addEntry(String entry) {
            if (entry == null) {
                throw new IllegalArgumentException("Entry cannot be null");
            }
            synchronized (scoreboard) {
                checkRegistered();
                StubTeam previous = scoreboard.getEntryTeam(entry);
                if (previous != null && previous != this) {
                    previous.entries.remove(entry);
                }
                entries.add(entry);
            }
        }

        @Override
        public boolean removeEntry(String entry) {
            if (entry == null) {
                throw new IllegalArgumentException("Entry cannot be null");
            }
            synchronized (scoreboard) {
                checkRegistered();
                return entries.remove(entry);
            }
        }

        @Override
        public boolean hasEntry(String entry) {
            if (entry == null) {
                throw new IllegalArgumentException("Entry cannot be null");
            }
            synchronized (scoreboard) {
                checkRegistered();
                return entries.contains(entry);
            }
        }

        @Override
        public String toString() {
            return "StubTeam{name=" + name + ", entries=" + entries + "}";
        }
    }
}
