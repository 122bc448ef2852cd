/*
 * Looks up an online player by exact name and sends the caller a WHOIS_INFO summary. It covers the
 * chat prefix and first group from the Vault chat provider, plus UUID, health, maximum health,
 * food level and whether flight is allowed. Missing arguments and unknown names each get their own
 * message.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.text.DecimalFormat;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;

import ru.telberix.core.TelberixCore;
import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("whois")
@CommandPermission("core.whois")
public class WhoIsCommand extends Command {

    /**
     * Keeps up to two decimals and drops trailing zeros, so 19.456 shows as 19.46 and 20.0 as 20.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat(".##");

    @Default
    public void printWhoIs(Player player, List<Argument> args) {
        if (args.size() == 0) {
            Translations.WHOIS_HELP.send(player);
            return;
        }
        Player target = Bukkit.getPlayerExact(args.get(0).getData());
        if (target == null) {
            Translations.GLOBAL_UNDEFINED.send(player);
            return;
        }

        String playerPrefix = TelberixCore.getVaultChatProvider().getPlayerPrefix(target);
        String[] playerGroups = TelberixCore.getVaultChatProvider().getPlayerGroups(target);

        String playerGroup;

        // A player in no group gets the WHOIS_GROUP text instead; otherwise only the first listed
        // group is shown.
        if (playerGroups.length == 0) {
            playerGroup = Translations.WHOIS_GROUP.getChat();
        } else {
            playerGroup = playerGroups[0];
        }

        String playerHp = DECIMAL_FORMAT.format(target.getHealth());
        String isAllowedToFly = (target.getAllowFlight() ? Translations.WHOIS_FLY : Translations.WHOIS_NOFLY).getChat();

        // Health is formatted, while maximum health and food level go into the map as raw numbers.
        Translations.WHOIS_INFO.send(player, ImmutableMap.<String, Object>builder()
                .put("prefix", playerPrefix)
                .put("group", playerGroup)
                .put("uuid", target.getUniqueId().toString())
                .put("hp", playerHp)
                .put("hpmax", target.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue())
                .put("feed", target.getFoodLevel())
                .put("fly", isAllowedToFly)
                .build());
    }
}
