// Stand-in for Vault: a Chat provider that answers prefixes and groups set from the console or tests.
package stub.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.chat.Chat;
import org.bukkit.entity.Player;

/**
 * Prefix and groups per player name (names compared ignoring case). A player with nothing set has
 * the prefix "" and no groups.
 */
public class StubChat extends Chat {

    private final Map<String, String> prefixes = new ConcurrentHashMap<>();
    private final Map<String, List<String>> groups = new ConcurrentHashMap<>();

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    @Override
    public String getPlayerPrefix(Player player) {
        return getPrefix(player.getName());
    }

    @Override
    public String[] getPlayerGroups(Player player) {
        return getGroups(player.getName());
    }

    /** The prefix of the named player; "" when none is set. */
    public String getPrefix(String playerName) {
        return prefixes.getOrDefault(key(playerName), "");
    }

    /** The groups of the named player, primary first; empty when none. */
    public String[] getGroups(String playerName) {
        List<String> list = groups.get(key(playerName));
        if (list == null) {
            return new String[0];
        }
        synchronized (list) {
            return list.toArray(new String[0]);
        }
    }

    /** Sets the prefix; null removes it (it reads as "" again). */
    public void setPlayerPrefix(String playerName, String prefix) {
        if (prefix == null) {
            prefixes.remove(key(playerName));
        } else {
            prefixes.put(key(playerName), prefix);
        }
    }

    /** Adds a group after the ones the player already has (the first one added is the primary group). */
    public void addPlayerGroup(String playerName, String group) {
        List<String> list = groups.computeIfAbsent(key(playerName), k -> new ArrayList<>());
        synchronized (list) {
            if (!list.contains(group)) {
                list.add(group);
            }
        }
    }
}
