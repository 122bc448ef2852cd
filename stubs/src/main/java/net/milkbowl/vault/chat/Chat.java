// Stand-in for Vault's API (written for this project; not Vault's source).
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

/** Chat metadata (prefixes, groups) provided by a permissions/chat plug-in through Vault. */
public abstract class Chat {

    public Chat() {
    }

    /** The player's chat prefix in their current world; may be null or empty. */
    public abstract String getPlayerPrefix(Player player);

    /** The player's groups in their current world, primary first; empty if none. */
    public abstract String[] getPlayerGroups(Player player);
}
