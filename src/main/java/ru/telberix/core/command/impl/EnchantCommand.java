/*
 * Adds an enchantment to the item in the sender's main hand. The enchantment is found by name from
 * the first argument, and the level comes from the numeric second argument. Checks run in order:
 * non-empty hand, exactly two arguments with a numeric second, known enchantment name. A
 * MetaItemStack wrapper does the lookup and the change, and its stack is then written back to the
 * hand.
 */
package ru.telberix.core.command.impl;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.old.MetaItemStack;

@CommandName("enchant")
@CommandPermission("core.enchant")
public class EnchantCommand extends Command
{

    @Default
    public void enchant(Player player, List<Argument> args)
    {
        ItemStack stack = player.getInventory().getItemInMainHand();

        // An empty hand may come back as null or as AIR, so both count as having no item.
        if (stack == null || (stack.getType() == Material.AIR)) {
            Translations.ENCHANT_NO_ITEM_IN_HAND.send(player);
            return;
        }

        // Exactly two arguments are required, e.g. "sharpness 5"; "sharpness" alone or "sharpness
        // five" shows ENCHANT_HELP.
        if (args.size() != 2 || !args.get(1).isNumber()) {
            Translations.ENCHANT_HELP.send(player);
            return;
        }

        final int level = args.get(1).getInteger();

        MetaItemStack metaStack = new MetaItemStack(stack);
        // A null result means the name matched no enchantment known to MetaItemStack.
        Enchantment enchantment = metaStack.getEnchantment(args.get(0).getData());

        if (enchantment == null) {
            Translations.ENCHANT_ENCHANTMENT_NOT_FOUND.send(player);
            return;
        }

        String enchantName = enchantment.getName().toLowerCase().replace('_', ' ');

        try {
            // The result of the core.commands.enchant.unsafe check is passed as addEnchantment's
            // first argument.
            final boolean unsafe = player.hasPermission("core.commands.enchant.unsafe");
            metaStack.addEnchantment(unsafe, enchantment, level);
        } catch (Exception exception) {
            Translations.GLOBAL_FORBIDDEN.send(player);
            return;
        }

        // The wrapper's stack replaces the held item, and updateInventory resends the inventory so
        // the client shows it at once.
        player.getInventory().setItemInMainHand(metaStack.getItemStack());
        player.updateInventory();
    }
}
