/*
 * Hides players from others on the server and keeps the set of hidden players by UUID.
 * toggleVanish flips a player's entry in that set and calls setVanished, which hides or shows the
 * player for each viewer and adds or removes an invisibility effect. onSpawnedHook applies hiding
 * again when a listed player spawns. init must run before setVanished, because setVanished reads
 * the team that init sets up.
 */
package ru.telberix.core.modules.vanish;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import ru.telberix.core.TelberixCore;
import ru.telberix.core.modules.Module;
import ru.telberix.core.modules.vanish.commands.VanishCommand;
import ru.telberix.core.modules.vanish.listeners.VanishListener;

public class VanishModule extends Module {

    /**
     * UUIDs of players toggled hidden; entries stay after logout and are removed only by
     * toggleVanish.
     */
    private final List<UUID> vanished = new ArrayList<>();
    private Team team;

    public VanishModule() {
        addCommand(new VanishCommand());
        addListener(new VanishListener());
    }

    @Override
    protected void init() {
        Scoreboard scoreboard = Bukkit.getServer().getScoreboardManager().getMainScoreboard();

        // An existing team is reused, so seeing invisible teammates is switched on only when the
        // team is newly created.
        team = scoreboard.getTeam("vanish-scope");

        if (team == null) {
            team = scoreboard.registerNewTeam("vanish-scope");
            team.setCanSeeFriendlyInvisibles(true);
        }
    }

    public void setVanished(Player player, boolean status) {
        // Viewers with core.vanish.see join the team instead of having the player hidden, so they
        // keep seeing the invisible player as a teammate; all other viewers are hidden from or
        // shown the player according to status.
        for (Player other : Bukkit.getServer().getOnlinePlayers()) {
            if (other == player) continue;

            if (other.hasPermission("core.vanish.see")) {
                if (!team.hasEntry(other.getName()))
                    team.addEntry(other.getName());
            } else if (status)
                other.hidePlayer(TelberixCore.getInstance(), player);
                 else
                other.showPlayer(TelberixCore.getInstance(), player);
        }

        if (status) {
            team.addEntry(player.getName());
            // A duration of Integer.MAX_VALUE ticks keeps the effect on for good; the two false
            // flags turn off ambient mode and particles.
            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE,0, false, false));
        } else {
            team.removeEntry(player.getName());
            player.removePotionEffect(PotionEffectType.INVISIBILITY);
        }
    }

    public void onSpawnedHook(Player player) {
        if (vanished.contains(player.getUniqueId()))
            setVanished(player, true);
    }

    /**
     * Returns the new state, true meaning the player is now hidden.
     */
    public boolean toggleVanish(Player player) {
        boolean isVanished = vanished.contains(player.getUniqueId());

        if (isVanished) {
            setVanished(player, false);
            vanished.remove(player.getUniqueId());
        } else {
            setVanished(player, true);
            vanished.add(player.getUniqueId());
        }

        return !isVanished;
    }

    public List<UUID> getVanished() {
        return vanished;
    }

}
