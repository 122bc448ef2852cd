/*
 * Teleports the caller to three coordinates, each either absolute or, with a leading tilde,
 * relative to the caller's current position. The world, yaw and pitch are kept from the caller,
 * and the old position is scheduled as the last position before the move.
 */
package ru.telberix.core.modules.tp.commands;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.modules.tp.TpModule;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("tppos")
@CommandPermission("core.tppos")
public class TpPosCommand extends Command {

    @Inject
    private TpModule tpModule;

    @Default
    public void tp(Player player, List<Argument> args) {
        // Any count other than exactly three shows TPPOS_HELP, and so does any coordinate that
        // fails to parse.
        if (args.size() != 3) {
            Translations.TPPOS_HELP.send(player);
            return;
        }

        final Location playerLocation = player.getLocation();

        final String inX = args.get(0).getData();
        final String inY = args.get(1).getData();
        final String inZ = args.get(2).getData();

        final double x, y, z;

        try {
            x = inX.startsWith("~") ? parseRelativePosition(playerLocation.getX(), inX) : Double.parseDouble(inX);
            y = inY.startsWith("~") ? parseRelativePosition(playerLocation.getY(), inY) : Double.parseDouble(inY);
            z = inZ.startsWith("~") ? parseRelativePosition(playerLocation.getZ(), inZ) : Double.parseDouble(inZ);
        } catch (NumberFormatException ignored) {
            Translations.TPPOS_HELP.send(player);
            return;
        }

        final Location location = new Location(
                player.getWorld(),
                x,
                y,
                z,
                player.getLocation().getYaw(),
                player.getLocation().getPitch()
        );

        tpModule.scheduleUpdateLastPosition(player, player.getLocation());
        player.teleport(location);

        Translations.TPPOS_SUCCESS.send(player);
    }

    /**
     * Turns a tilde argument into an absolute coordinate: "~" alone keeps the current value, and
     * at x = 100 "~10" gives 110 while "~-2.5" gives 97.5. A bad suffix throws
     * NumberFormatException, which the try block in tp turns into the help message.
     */
    private double parseRelativePosition(double playerCoord, String in) {
        final String num = in.substring(1);

        return num.isEmpty() ? playerCoord : playerCoord + Double.parseDouble(num);
    }
}
