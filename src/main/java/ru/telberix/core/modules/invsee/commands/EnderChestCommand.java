/*
 * Opens an ender chest for the sender. With no arguments it opens their own. Otherwise it opens
 * the chest of the online player whose name exactly matches the first argument, and any further
 * arguments are ignored. Each branch checks its own permission before opening. If the matching
 * ".access" permission is missing, the sender is added to the read-only listener, so their clicks
 * in that view are cancelled.
 */
package ru.telberix.core.modules.invsee.commands;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.modules.invsee.InvSeeModule;
import ru.telberix.core.utils.injects.annotations.Inject;

@CommandName("enderchest")
@CommandAlias("ec")
public class EnderChestCommand extends Command {

    @Inject
    private InvSeeModule invSeeModule;

    @Default
    public void openEnderChest(Player player, List<Argument> args) {
        if (args.size() == 0) {
            if (!player.hasPermission("core.enderchest.self")) {
                Translations.GLOBAL_FORBIDDEN.send(player);
                return;
            }
            Inventory enderChest = player.getEnderChest();

            player.openInventory(enderChest);

            // The sender is added only after openInventory, so the close event for any view open
            // before it does not remove this entry straight away.
            if (!player.hasPermission("core.enderchest.self.access")) {
                invSeeModule.getUntouchableInventoryHandler().addPlayer(player);
            }
        } else {
            if (!player.hasPermission("core.enderchest.others")) {
                Translations.GLOBAL_FORBIDDEN.send(player);
                return;
            }

            // Returns null when no online player has exactly this name, and the sender is then
            // told the player is undefined.
            Player target = Bukkit.getPlayerExact(args.get(0).getData());
            if (target == null) {
                Translations.GLOBAL_UNDEFINED.send(player);
                return;
            }

            player.openInventory(target.getEnderChest());

            // The opened chest is the target's live inventory, so this lock is all that stops
            // edits when the permission is missing.
            if (!player.hasPermission("core.enderchest.others.access")) {
                invSeeModule.getUntouchableInventoryHandler().addPlayer(player);
            }
        }
    }
}
