// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.entity;

/** An entity that has health. */
public interface Damageable extends Entity {

    double getHealth();

    /** Between 0 and the maximum health; 0 kills. */
    void setHealth(double health);
}
