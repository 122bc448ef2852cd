// Stand-in for Vault's API (written for this project; not Vault's source).
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Base for economies that work with player names: every OfflinePlayer method calls the matching
 * String method with {@link OfflinePlayer#getName()}.
 */
public abstract class AbstractEconomy implements Economy {
}
