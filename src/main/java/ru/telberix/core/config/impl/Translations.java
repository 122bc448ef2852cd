/*
 * Holds the plugin's player-facing texts as static fields filled by ConfigurationLoader from
 * translations.yml. Every text field except VANISH_HELP_SELF carries UseName, so a key missing
 * from the file leaves the field holding its own path as text instead of null; GLOBAL_SENDER, for
 * example, becomes global.sender. Paths come from the field names, with each underscore as a
 * nesting level, except where CustomPath names a top-level key. A Message value may be a plain
 * string, a list joined into lines, or a section with chat, title, subtitle and actionbar keys.
 */
package ru.telberix.core.config.impl;

import org.bukkit.configuration.file.FileConfiguration;

import ru.telberix.core.config.annotations.ConfigurationFile;
import ru.telberix.core.config.annotations.CustomPath;
import ru.telberix.core.config.annotations.Instance;
import ru.telberix.core.config.annotations.UseName;
import ru.telberix.core.global.Message;

@ConfigurationFile("translations")
public class Translations {

    /**
     * Receives the whole parsed translations.yml.
     */
    @Instance public static FileConfiguration instance;

    /**
     * Read from the global section: global.sender, global.unknown and so on.
     */
    @UseName public static Message GLOBAL_SENDER;
    @UseName public static Message GLOBAL_UNKNOWN;
    @UseName public static Message GLOBAL_FORBIDDEN;
    @UseName public static Message GLOBAL_UNDEFINED;
    /**
     * A String rather than a Message, so it receives the text itself, or
     * global.console.failed.command when the key is absent.
     */
    @UseName public static String  GLOBAL_CONSOLE_FAILED_COMMAND;

    /**
     * Single-word names such as WELCOME and SETSPAWN are top-level keys.
     */
    @UseName public static Message WELCOME;
    @UseName public static Message SETSPAWN;

    @UseName public static Message HAT_SUCCESS;
    @UseName public static Message HAT_IMPOSSIBLE;

    @UseName public static Message ENDERCHEST_HELP;

    @UseName public static Message FEED_HELP;
    @UseName public static Message FEED_SUCCESS;

    @UseName public static Message HEAL_HELP;
    @UseName public static Message HEAL_SUCCESS;

    @UseName public static Message EXT_HELP;
    @UseName public static Message EXT_SUCCESS;

    @UseName public static Message BURN_HELP;
    @UseName public static Message BURN_SUCCESS;

    @UseName public static Message CLEAR_HELP;
    @UseName public static Message CLEAR_SUCCESS;

    @UseName public static Message GETPOS;
    @UseName public static Message WEATHER_SUN;
    @UseName public static Message WEATHER_RAIN;

    /**
     * Three-part names nest three deep: warp.list.help sits under warp and then list.
     */
    @UseName public static Message WARP_LIST_HELP;
    @UseName public static Message WARP_LIST_PAGE;

    @UseName public static Message WARP_CREATE_HELP;
    @UseName public static Message WARP_CREATE_LIMIT;
    @UseName public static Message WARP_CREATE_EXIST;
    @UseName public static Message WARP_CREATE_SUCCESS;

    @UseName public static Message WARP_DELETE_HELP;
    @UseName public static Message WARP_DELETE_UNKNOWN;
    @UseName public static Message WARP_DELETE_FORBIDDEN;
    @UseName public static Message WARP_DELETE_SUCCESS;

    @UseName public static Message WARP_TELEPORT_HELP;
    @UseName public static Message WARP_TELEPORT_UNKNOWN;
    @UseName public static Message WARP_TELEPORT_SUCCESS;

    @UseName public static Message HOME_LIST_EMPTY;
    @UseName public static Message HOME_LIST_RESULT;

    @UseName public static Message HOME_CREATE_HELP;
    @UseName public static Message HOME_CREATE_LIMIT;
    @UseName public static Message HOME_CREATE_SUCCESS;

    @UseName public static Message HOME_DELETE_HELP;
    @UseName public static Message HOME_DELETE_UNKNOWN;
    @UseName public static Message HOME_DELETE_SUCCESS;

    @UseName public static Message HOME_TELEPORT_HELP;
    @UseName public static Message HOME_TELEPORT_UNKNOWN;
    @UseName public static Message HOME_TELEPORT_SUCCESS;

    /**
     * Read from the top-level key gc.
     */
    @UseName public static Message GC;

    @UseName public static Message MORE_EMPTY;
    @UseName public static Message MORE_SUCCESS;

    @UseName public static Message TIME_HELP;
    @UseName public static Message TIME_SET;
    @UseName public static Message TIME_ADDED;

    @UseName public static Message INVSEE_HELP;
    @UseName public static Message INVSEE_SELF;

    @UseName public static Message TPPOS_HELP;
    @UseName public static Message TPPOS_SUCCESS;

    @UseName public static Message TPA_HELP;
    /**
     * Path tpa.timeout in translations.yml; it is separate from Settings.TPA_TIMEOUT, which is an
     * Integer read from config.yml.
     */
    @UseName public static Message TPA_TIMEOUT;
    @UseName public static Message TPA_SELF;
    @UseName public static Message TPA_REQUEST_SENT;
    @UseName public static Message TPA_REQUEST_RECEIVED;
    /**
     * Path tpa.request.already.sent: each underscore adds a level, so already is a section holding
     * sent.
     */
    @UseName public static Message TPA_REQUEST_ALREADY_SENT;

    @UseName public static Message TPTOGGLE_ON;
    @UseName public static Message TPTOGGLE_OFF;
    @UseName public static Message TPTOGGLE_DISABLED;

    /**
     * Path tpa.no.requests.common, so tpa holds a no section beside help, timeout and request.
     */
    @UseName public static Message TPA_NO_REQUESTS_COMMON;
    @UseName public static Message TPA_NO_REQUESTS_FROM_PLAYER;
    @UseName public static Message TPA_MANY_REQUESTS;

    @UseName public static Message TPDENY_PLAYER_CANCELED_REQUEST;
    @UseName public static Message TPDENY_YOU_CANCELED_REQUEST;

    @UseName public static Message TP_YOU_TELEPORTED_TO_PLAYER;
    @UseName public static Message TP_PLAYER_TELEPORTED_TO_YOU;

    @UseName public static Message GAMEMODE_HELP;
    @UseName public static Message GAMEMODE_WRONG_GAME_MODE;
    @UseName public static Message GAMEMODE_SET;

    @UseName public static Message FLY_ENABLE;
    @UseName public static Message FLY_DISABLE;

    @UseName public static Message BROADCAST_HELP;
    @UseName public static Message BROADCAST_FORMAT;

    @UseName public static Message BALANCE_DISPLAY;

    @UseName public static Message ECO_HELP;
    @UseName public static Message ECO_BALANCE_SET;
    @UseName public static Message ECO_BALANCE_GIVEN;
    @UseName public static Message ECO_BALANCE_TAKEN;
    @UseName public static Message ECO_BALANCE_NEGATIVE;

    @UseName public static Message GOD_UPDATE;

    @UseName public static Message REPAIR_REPAIRED_ALL;
    /**
     * Path repair.no.item.in.hand, five levels deep; a flat key written with underscores would not
     * be found, and the field would show that path instead.
     */
    @UseName public static Message REPAIR_NO_ITEM_IN_HAND;
    @UseName public static Message REPAIR_NO_DURABILITY;
    @UseName public static Message REPAIR_SUCCESS;

    @UseName public static Message GIVE_HELP;
    @UseName public static Message GIVE_WRONG_ITEM;
    @UseName public static Message GIVE_SUCCESS;

    @UseName public static Message ENCHANT_HELP;
    @UseName public static Message ENCHANT_NO_ITEM_IN_HAND;
    @UseName public static Message ENCHANT_ENCHANTMENT_NOT_FOUND;

    @UseName public static Message SPEED_HELP;
    @UseName public static Message SPEED_LEVEL;

    @UseName public static Message TPALL_SUCCESS;

    @UseName public static Message WEATHER_NUMBER;

    /**
     * near.format, near.delimiter, near.distance and near.alone share the near section; the
     * near_radius setting lives in config.yml instead.
     */
    @UseName public static Message NEAR_FORMAT;
    @UseName public static Message NEAR_DELIMITER;
    @UseName public static Message NEAR_DISTANCE;
    @UseName public static Message NEAR_ALONE;

    @UseName public static Message PAY_HELP;
    @UseName public static Message PAY_SELF;
    @UseName public static Message PAY_NUMBER;
    @UseName public static Message PAY_MONEY;
    @UseName public static Message PAY_SUCCESS;

    @UseName public static Message SPAWN_EMPTY;

    /**
     * Has no UseName, so it stays null when vanish.help.self is absent.
     */
    public static Message VANISH_HELP_SELF;
    @UseName public static Message VANISH_HELP_OTHERS;
    @UseName public static Message VANISH_HELP_SEE;
    @UseName public static Message VANISH_HIDDEN_SELF;
    @UseName public static Message VANISH_HIDDEN_OTHER;
    @UseName public static Message VANISH_SHOWN_SELF;
    @UseName public static Message VANISH_SHOWN_OTHER;

    /**
     * speed.fly.help puts a fly section inside speed, beside the help and level keys read by
     * SPEED_HELP and SPEED_LEVEL.
     */
    @UseName public static Message SPEED_FLY_HELP;
    @UseName public static Message TPHERE_HELP;
    @UseName public static Message TPHERE_SUCCESS;
    @UseName public static Message TPHERE_SELF;
    @UseName public static Message TP_SUCCESS;
    @UseName public static Message TP_HELP;
    @UseName public static Message PAY_NEGATIVE;
    @UseName public static Message WHOIS_HELP;
    @UseName public static Message WHOIS_INFO;
    @UseName public static Message WHOIS_GROUP;
    @UseName public static Message WHOIS_FLY;
    @UseName public static Message WHOIS_NOFLY;

    /**
     * CustomPath keeps the underscore, so this reads the top-level key new_player, and UseName
     * falls back to the text new_player.
     */
    @UseName @CustomPath("new_player") public static Message NEW_PLAYER;
    @UseName public static Message PAY_RECEIVED;

    /**
     * Reads the top-level key ptime_help rather than a ptime section.
     */
    @UseName @CustomPath("ptime_help") public static Message PTIME_HELP;

    /**
     * nick_set and nick_reset are top-level keys; with UseName, each field falls back to its key
     * as text.
     */
    @UseName @CustomPath("nick_set") public static Message NICK_SET;
    @UseName @CustomPath("nick_reset") public static Message NICK_RESET;
    @UseName public static Message REALNAME_SELF;
    @UseName public static Message REALNAME_OTHER;
    /**
     * Path hat.blacklisted, a sibling of hat.success and hat.impossible; separate from the
     * hat_blacklist list in config.yml.
     */
    @UseName public static Message HAT_BLACKLISTED;
}
