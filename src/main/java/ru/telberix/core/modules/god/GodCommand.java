/*
 * Toggles a "god" metadata flag on a player chosen through CommandUtil and tells the sender the
 * new state. The command itself only sets or clears the flag and, when turning it on, refills
 * hunger.
 */
package ru.telberix.core.modules.god;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.bukkit.command.CommandSender;

import ru.telberix.core.TelberixCore;
import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.utils.CommandUtil;

@CommandName("god")
@CommandPermission("core.god")
public class GodCommand extends Command {

    @Default
    public void god(CommandSender sender, List<Argument> args) {
        CommandUtil.executeWithContextPlayer(sender, args, player -> {
            // Whether the flag is present is the only state read here, and it decides which way
            // the toggle goes.
            boolean isGodBefore = player.hasMetadata("god");
            if (isGodBefore) {
                TelberixCore.removeMetadataValue(player, "god");
            } else {
                // Turning god mode on also sets food level and saturation to 20. Turning it off
                // changes neither.
                player.setFoodLevel(20);
                player.setSaturation(20);
                player.setMetadata("god", TelberixCore.getEmptyMetadataValue());
            }

            // status shows the state after the toggle, using the Russian words for yes and no.
            Translations.GOD_UPDATE.send(sender, ImmutableMap.<String, Object>builder()
                    .put("player", player.getName())
                    .put("status", !isGodBefore ? "да" : "нет")
                    .build());
        });
    }


}
