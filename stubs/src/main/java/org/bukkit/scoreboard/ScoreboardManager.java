// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.scoreboard;

/** Gives access to the server's scoreboards. */
public interface ScoreboardManager {

    /** The scoreboard that players see by default. */
    Scoreboard getMainScoreboard();
}
