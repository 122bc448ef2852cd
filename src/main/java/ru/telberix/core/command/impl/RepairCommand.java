/*
 * Restores durability either to the item in the main hand or, given the argument all and the
 * core.commands.repair.all permission, to every repairable stack in the inventory and armour
 * slots. isNotRepairable decides which item types qualify, and setting durability (the damage
 * taken) to zero returns an item to full. Each path through repair sends exactly one message.
 */
package ru.telberix.core.command.impl;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import ru.telberix.core.command.Argument;
import ru.telberix.core.command.Command;
import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.config.impl.Translations;

@CommandName("repair")
@CommandAlias("fix")
@CommandPermission("core.repair")
public class RepairCommand extends Command {

    @Default
    public void repair(Player player, List<Argument> args) {
        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        // Without that permission, or with any other first argument, the command falls through to
        // the main-hand repair, so a player lacking the permission who types all gets only the
        // held item repaired.
        if (args.size() > 0 && player.hasPermission("core.commands.repair.all")) {
            if (args.get(0).getData().equalsIgnoreCase("all")) {
                PlayerInventory inventory = player.getInventory();
                // Empty slots come back as null or air, and isNotRepairable rejects both, so only
                // the types listed in its switch are touched.
                for (ItemStack itemStack : inventory.getContents()) {
                    if (isNotRepairable(itemStack)) continue;
                    itemStack.setDurability((short) 0);
                }
                // Armour slots are repaired in a second pass; zeroing a stack that is already at
                // zero changes nothing.
                for (ItemStack itemStack : inventory.getArmorContents()) {
                    if (isNotRepairable(itemStack)) continue;
                    itemStack.setDurability((short) 0);
                }
                Translations.REPAIR_REPAIRED_ALL.send(player);
                return;
            }
        }
        // Air means an empty hand and gets its own message before the repairability check, which
        // would otherwise report it as having no durability.
        if (itemInHand == null || itemInHand.getType() == Material.AIR) {
            Translations.REPAIR_NO_ITEM_IN_HAND.send(player);
            return;
        }
        if (isNotRepairable(itemInHand)) {
            Translations.REPAIR_NO_DURABILITY.send(player);
            return;
        }

        itemInHand.setDurability((short) 0);
        player.getInventory().setItemInMainHand(itemInHand);

        Translations.REPAIR_SUCCESS.send(player);
    }

    /**
     * Returns true for null and for every type outside the listed swords, armour, axes, pickaxes,
     * spades, hoes, flint and steel, fishing rod, shears, shield, bow, elytra and carrot stick.
     * Anything reaching the default branch, air included, counts as not repairable.
     */
    private boolean isNotRepairable(ItemStack itemStack) {
        if (itemStack == null) return true;
        switch (itemStack.getType()) {
            case WOOD_SWORD:
            case STONE_SWORD:
            case IRON_SWORD:
            case GOLD_SWORD:
            case DIAMOND_SWORD:

            case LEATHER_HELMET:
            case CHAINMAIL_HELMET:
            case IRON_HELMET:
            case GOLD_HELMET:
            case DIAMOND_HELMET:

            case LEATHER_CHESTPLATE:
            case CHAINMAIL_CHESTPLATE:
            case IRON_CHESTPLATE:
            case GOLD_CHESTPLATE:
            case DIAMOND_CHESTPLATE:

            case LEATHER_LEGGINGS:
            case CHAINMAIL_LEGGINGS:
            case IRON_LEGGINGS:
            case GOLD_LEGGINGS:
            case DIAMOND_LEGGINGS:

            case LEATHER_BOOTS:
            case CHAINMAIL_BOOTS:
            case IRON_BOOTS:
            case GOLD_BOOTS:
            case DIAMOND_BOOTS:

            case WOOD_AXE:
            case STONE_AXE:
            case IRON_AXE:
            case GOLD_AXE:
            case DIAMOND_AXE:

            case WOOD_PICKAXE:
            case STONE_PICKAXE:
            case IRON_PICKAXE:
            case GOLD_PICKAXE:
            case DIAMOND_PICKAXE:

            case WOOD_SPADE:
            case STONE_SPADE:
            case IRON_SPADE:
            case GOLD_SPADE:
            case DIAMOND_SPADE:

            case WOOD_HOE:
            case STONE_HOE:
            case IRON_HOE:
            case GOLD_HOE:
            case DIAMOND_HOE:

            case FLINT_AND_STEEL:

            case FISHING_ROD:
            case SHEARS:
            case SHIELD:
            case BOW:
            case ELYTRA:
            case CARROT_STICK:
                return false;
            default:
                return true;
        }
    }
}
