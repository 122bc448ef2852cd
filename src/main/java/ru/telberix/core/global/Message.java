/*
 * Holds a configurable message made of optional chat, title, subtitle and action-bar text, and
 * sends it after placeholder substitution and colour translation. Chat text goes to any sender,
 * but the title and action bar go only to players. The setters from @Accessors return the
 * instance, so a message can be built in one expression.
 */
package ru.telberix.core.global;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import lombok.Data;
import lombok.experimental.Accessors;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Data
@Accessors(chain = true)
public class Message {

    /**
     * Both the section sign and the ampersand are translated as colour-code prefixes, one pass
     * each.
     */
    private static final char[] colorizeChars = {'§', '&'};

    private String chat;
    private String title;
    private String subtitle;
    private String actionbar;
    /**
     * Fade-in, stay and fade-out durations in ticks, passed unchanged to sendTitle.
     */
    private int titleIn = 1;
    private int titleStay = 15;
    private int titleOut = 2;

    public void send(CommandSender sender) {
        send(sender, Maps.newHashMap());
    }

    public void send(CommandSender sender, Map<?, ?> replacements) {
        if (this.chat != null) {
            sender.sendMessage(buildString(this.chat, replacements));
        }
        if (!(sender instanceof Player)) {
            return;
        }
        Player player = (Player) sender;
        if (this.title != null) {
            // The subtitle may be null, and buildString then returns null for it.
            player.sendTitle(buildString(this.title, replacements), buildString(this.subtitle, replacements), titleIn, titleStay, titleOut);
        }
        if (this.actionbar != null) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(buildString(this.actionbar, replacements)));
        }
    }

    private String buildString(String msg, Map<?, ?> replacements) {
        if (msg == null) {
            return null;
        }
        List<Entry<?, ?>> entries = Lists.newArrayList(replacements.entrySet());
        for (Entry<?, ?> replacement : entries) {
            // Each key replaces {key}; with {player=Steve}, "Hi {player}" becomes "Hi Steve".
            msg = msg.replace("{" + replacement.getKey() + "}", String.valueOf(replacement.getValue()));
        }
        // Each entry then also fills a positional placeholder by its index in the map's iteration
        // order, so {0} gets the first entry's value; with a HashMap that order is not fixed.
        for (int i = 0; i < replacements.entrySet().size(); i++) {
            Entry<?, ?> replacement = entries.get(i);
            msg = msg.replace(String.format("{%d}", i), String.valueOf(replacement.getValue()));
        }
        return color(msg);
    }

    public String getChat(Map<?, ?> replacements) {
        return buildString(chat, replacements);
    }

    private String color(String msg) {
        for (char colorizeChar : colorizeChars) {
            msg = ChatColor.translateAlternateColorCodes(colorizeChar, msg);
        }
        return msg;
    }

    @Override
    public String toString() {
        // getChat with no argument is the generated getter, so this returns the raw chat text
        // without replacements or colours, or null if it is unset.
        return getChat();
    }
}
