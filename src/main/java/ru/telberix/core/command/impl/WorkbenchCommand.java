/*
 * Opens a crafting table view for the caller with no block needed; the null location means the
 * player's own position, and true forces the view open.
 */
package ru.telberix.core.command.impl;

import org.bukkit.entity.Player;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;

@CommandName("workbench")
@CommandAlias({"wb", "craft"})
@CommandPermission("core.workbench")
public class WorkbenchCommand extends Command {

    @Default
    public void workbench(Player player) {
        player.openWorkbench(null, true);
    }
}
