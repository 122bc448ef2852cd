// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/** An online player. */
public interface Player extends HumanEntity, CommandSender, OfflinePlayer {

    @Override
    String getName();

    /** The name shown in chat; the plain name when none is set. */
    String getDisplayName();

    /** Null resets it to the plain name. */
    void setDisplayName(String name);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    int getFoodLevel();

    void setFoodLevel(int value);

    float getSaturation();

    void setSaturation(float value);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    /** Between -1 and 1; the default is 0.1. */
    void setFlySpeed(float value);

    float getFlySpeed();

    /** Between -1 and 1; the default is 0.2. */
    void setWalkSpeed(float value);

    float getWalkSpeed();

    /**
     * Sets the time this player sees.
     *
     * @param time the time, or the offset from the world time when relative
     * @param relative whether the time follows the world time with that offset
     */
    void setPlayerTime(long time, boolean relative);

    /** Sends the client the current contents of its open inventory. */
    void updateInventory();

    void hidePlayer(Plugin plugin, Player player);

    void showPlayer(Plugin plugin, Player player);

    boolean canSee(Player player);

    Spigot spigot();

    /** Spigot additions; the server subclasses this and overrides what it supports. */
    class Spigot {

        /** Sends components to the given part of the screen (chat, system or action bar). */
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
