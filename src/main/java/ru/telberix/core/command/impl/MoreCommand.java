/*
 * Fills the item in the player's main hand up to its maximum stack size, or reports that the hand
 * is empty; no argument is read.
 */
package ru.telberix.core.command.impl;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("more")
@CommandPermission("core.more")
public class MoreCommand extends Command {

    @Default
    public void more(Player player) {
        ItemStack stack = player.getInventory().getItemInMainHand();
        if (stack == null || stack.getType() == Material.AIR) {
            Translations.MORE_EMPTY.send(player);
            return;
        }
        // Unstackable items stay at one because their maximum is one, while five ender pearls
        // become sixteen.
        player.getInventory().getItemInMainHand().setAmount(player.getInventory().getItemInMainHand().getMaxStackSize());
        Translations.MORE_SUCCESS.send(player);
    }
}
