/*
 * Swaps the item in the main hand with the helmet slot. It refuses if the held item matches any
 * entry in Settings.HAT_BLACKLIST. empty treats null and AIR alike, and the four empty/non-empty
 * combinations pick the move: put on, take off, swap, or HAT_IMPOSSIBLE when both are empty.
 */
package ru.telberix.core.command.impl;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Settings;
import ru.telberix.core.config.impl.Translations;

@CommandName("hat")
@CommandPermission("core.hat")
public class HatCommand extends Command
{

    @Default
    public void hat(Player player)
    {
        ItemStack hand = player.getInventory().getItemInMainHand();
        ItemStack helmet = player.getInventory().getHelmet();

        // isSimilar ignores stack size, so a held stack of any amount that matches a blacklisted
        // item is refused.
        for (ItemStack blacklisted : Settings.HAT_BLACKLIST) {
            if (hand.isSimilar(blacklisted)) {
                Translations.HAT_BLACKLISTED.send(player);
                return;
            }
        }

        if (!empty(hand) && empty(helmet)) {
            // Both stacks were read into locals before any slot is written, so clearing one slot
            // first loses nothing.
            player.getInventory().setItemInMainHand(null);
            player.getInventory().setHelmet(hand);
        }
        else if (empty(hand) && !empty(helmet)) {
            player.getInventory().setItemInMainHand(helmet);
            player.getInventory().setHelmet(null);
        }
        else if (!(empty(hand) || empty(helmet))) {
            player.getInventory().setItemInMainHand(helmet);
            player.getInventory().setHelmet(hand);
        }
        else {
            Translations.HAT_IMPOSSIBLE.send(player);
            return;
        }

        Translations.HAT_SUCCESS.send(player);
    }

    /**
     * Inventory slots may report an empty slot as null or as AIR, so both count as empty.
     */
    private boolean empty(ItemStack stack) {
        return stack == null || stack.getType() == Material.AIR;
    }
}
