// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.scoreboard;

/** A team on a scoreboard. Entries are player names. */
public interface Team {

    boolean canSeeFriendlyInvisibles();

    void setCanSeeFriendlyInvisibles(boolean enabled);

    /** Adds the entry (moving it out of any other team on the same scoreboard). */
    void addEntry(String entry);

    /** Returns whether the entry was in this team. */
    boolean removeEntry(String entry);

    boolean hasEntry(String entry);
}
