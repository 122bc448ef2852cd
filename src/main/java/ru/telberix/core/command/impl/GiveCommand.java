/*
 * Gives an item stack to a named online player. The item is the second argument, as a number or a
 * material name, and the optional third argument sets the amount, which defaults to 64. Checks run
 * in order: at least two arguments, an exact online name, a known item, an integer amount.
 * GIVE_SUCCESS reports player, item and amount to the sender.
 */
package ru.telberix.core.command.impl;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("give")
@CommandPermission("core.give")
public class GiveCommand extends Command
{

    @Default
    public void give(CommandSender sender, List<Argument> args)
    {
        if (args.size() < 2) {
            Translations.GIVE_HELP.send(sender);
            return;
        }

        // The name must match exactly, so partial names give GLOBAL_UNDEFINED.
        Player target = Bukkit.getPlayerExact(args.get(0).getData());

        if (target == null) {
            Translations.GLOBAL_UNDEFINED.send(sender);
            return;
        }

        Material material;
        ItemStack itemStack;

        // A numeric second argument goes straight to the ItemStack constructor. Otherwise the name
        // is upper-cased and looked up, e.g. "stone" becomes STONE.
        if (args.get(1).isNumber()) {
            itemStack = new ItemStack(args.get(1).getInteger());
        }
        else if ((material = Material.getMaterial(args.get(1).getData().toUpperCase())) != null) {
            itemStack = new ItemStack(material);
        } else {
            Translations.GIVE_WRONG_ITEM.send(sender);
            return;
        }

        // Without a third argument a full stack of 64 is given.
        int amount = 64;

        if (args.size() > 2) {
            try {
                amount = Integer.parseInt(args.get(2).getData());
            } catch (NumberFormatException ex) {
                // A non-integer amount reuses the GIVE_WRONG_ITEM message.
                Translations.GIVE_WRONG_ITEM.send(sender);
                return;
            }
        }

        itemStack.setAmount(amount);
        target.getInventory().addItem(itemStack);

        // The item placeholder is the lower-cased material name, e.g. stone.
        Translations.GIVE_SUCCESS.send(sender, ImmutableMap.<String, Object>builder()
                .put("player", target.getName())
                .put("item", itemStack.getType().toString().toLowerCase())
                .put("amount", amount)
                .build());
    }
}
