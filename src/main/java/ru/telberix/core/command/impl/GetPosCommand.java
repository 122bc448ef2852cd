/*
 * Sends the player their current coordinates, each formatted to at most two decimal places and
 * filled into the GETPOS message as the x, y and z placeholders.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.text.DecimalFormat;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("getpos")
@CommandPermission("core.getpos")
public class GetPosCommand extends Command
{

    @Default
    public void getpos(Player player)
    {
        // The ## pattern keeps all integer digits and drops trailing zeros, e.g. 123.456 becomes
        // 123.46 and 64.0 becomes 64. The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("##.##");

        Location loc = player.getLocation();

        Translations.GETPOS.send(player, ImmutableMap.of(
                "x", df.format(loc.getX()),
                "y", df.format(loc.getY()),
                "z", df.format(loc.getZ())
        ));
    }
}
