// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.scoreboard;

/** A scoreboard; here only its teams are used. */
public interface Scoreboard {

    /** The team with this name, or null. */
    Team getTeam(String name);

    /** Creates a team; throws IllegalArgumentException if the name is taken. */
    Team registerNewTeam(String name);
}
