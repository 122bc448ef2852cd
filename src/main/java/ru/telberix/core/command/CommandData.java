package ru.telberix.core.command;

import java.lang.reflect.Method;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.bukkit.command.CommandSender;

/**
 * A handler of the command tree: the method, the sender type it takes and its own permission, null
 * when it has none.
 */
@Data
@AllArgsConstructor
public class CommandData {
    private final Method method;
    private final Class<? extends CommandSender> sender;
    private String permission;
}
