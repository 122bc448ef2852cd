/*
 * Fully restores a player: health goes to the max-health attribute value, food to 20, and fire
 * ticks to 0. With no argument the target is the sender. With one argument it is the named online
 * player, which needs core.heal.other. More than one argument shows HEAL_HELP, and HEAL_SUCCESS
 * goes to the sender.
 */
package ru.telberix.core.command.impl;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("heal")
@CommandPermission("core.heal")
public class HealCommand extends Command
{

    @Default
    public void heal(Player player, List<Argument> arguments)
    {
        if (arguments.size() > 1) {
            Translations.HEAL_HELP.send(player);
            return;
        }

        // The permission is checked before the lookup, so a forbidden sender gets GLOBAL_FORBIDDEN
        // for any name.
        if (arguments.size() == 1 && !player.hasPermission("core.heal.other")) {
            Translations.GLOBAL_FORBIDDEN.send(player);
            return;
        }

        if (arguments.size() == 1) {
            // Only an exact full name finds the target.
            Player target = Bukkit.getPlayerExact(arguments.get(0).getData());

            if (target == null) {
                Translations.GLOBAL_UNDEFINED.send(player);
            } else {
                // Health is read from the GENERIC_MAX_HEALTH attribute rather than a fixed 20, so
                // raised or lowered max health is respected.
                target.setHealth(target.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
                target.setFoodLevel(20);
                target.setFireTicks(0);
                Translations.HEAL_SUCCESS.send(player);
            }

            return;
        }

        player.setHealth(player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        player.setFoodLevel(20);
        player.setFireTicks(0);
        Translations.HEAL_SUCCESS.send(player);
    }
}
