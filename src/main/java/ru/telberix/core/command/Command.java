/*
 * Base class for annotation-driven commands that are registered directly in the server's command
 * map. The constructor reads the name, aliases and parent permission from class annotations.
 * inject must then receive a list containing the plugin, before generateTree scans declared
 * methods and records each @Default handler under the command's name. At run time execute checks
 * the parent permission, picks a handler, checks the sender type and handler permission, and
 * invokes the handler reflectively. Annotated permissions are registered with the plugin manager
 * the first time they are seen.
 */
package ru.telberix.core.command;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;

import ru.telberix.core.command.annotations.CommandAlias;
import ru.telberix.core.command.annotations.CommandName;
import ru.telberix.core.command.annotations.CommandPermission;
import ru.telberix.core.command.annotations.Default;
import ru.telberix.core.command.annotations.Subcommand;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.utils.FindTypeInObjects;
import ru.telberix.core.utils.injects.InjectReference;
import ru.telberix.core.utils.injects.Injector;
import ru.telberix.core.utils.resolver.field.DefaultFieldResolver;
import ru.telberix.core.utils.resolver.field.ReflectFieldResolver;
import ru.telberix.core.utils.resolver.instance.DefaultInstanceResolver;
import ru.telberix.core.utils.resolver.instance.ReflectInstanceResolver;

public abstract class Command extends BukkitCommand implements InjectReference {

    private final Logger logger;
    /**
     * generateTree considers a method only when it carries at least one of these annotations.
     */
    private final Set<Class<? extends Annotation>> requiredAnnotations = new HashSet<>(Lists.newArrayList(
            Default.class,
            Subcommand.class
    ));
    /**
     * Never filled: it serves only as a sample object. A parameter type that accepts it, such as
     * List, marks the argument-list parameter in both generateTree and executeMethod.
     */
    private final List<Argument> emptyArgumentList = Lists.newArrayList();

    /**
     * Maps a path to its handler; filled once by generateTree.
     */
    private final Map<String, CommandData> tree;
    private Plugin plugin;
    private String parentPermission;

    public Command() {
        // Passes no name; the real one is set from @CommandName just below.
        super(null);
        this.logger = Logger.getLogger(this.getClass().getSimpleName());
        this.tree = Maps.newHashMap();
        // Only a string at this point; inject registers it with the server once a plugin is
        // available.
        this.parentPermission = (String) new DefaultFieldResolver<>(CommandPermission.class).get(this, "value").orElse(null);

        // A subclass without @CommandName cannot be constructed.
        CommandName commandName = new DefaultInstanceResolver<>(CommandName.class).get(this).orElseThrow(IllegalStateException::new);
        this.setName(commandName.value());

        new DefaultFieldResolver<>(CommandAlias.class).get(this, "value").ifPresent(aliases -> setAliases(Arrays.asList((String[]) aliases)));
    }

    public void inject(List<Object> injects) throws IllegalAccessException {
        // Looks for a Plugin among the injects; CommandManager always puts its plugin first in the
        // list.
        final Plugin plugin = new FindTypeInObjects<Plugin>().find(Plugin.class, injects);
        if (plugin != null) {
            this.plugin = plugin;

            // Needs this.plugin, which is why this runs here and not in the constructor.
            this.parentPermission = createPermissionIfNotExist(this.parentPermission);
        }

        // The whole list, plugin included, is then handed to Injector for this object.
        Injector.inject(this, injects);
    }

    public void generateTree() throws IllegalAccessException {
        class CheckAnnotation {

            public boolean anyPresent(Stream<Annotation> allAnnotations) {
                return allAnnotations.anyMatch(annotation -> {
                    for (Class<? extends Annotation> requiredAnnotation : requiredAnnotations) {
                        boolean hasAnnotation = requiredAnnotation.isInstance(annotation);
                        if (hasAnnotation) {
                            return true;
                        }
                    }
                    return false;
                });
            }

        }
        final CheckAnnotation checkAnnotation = new CheckAnnotation();

        // Scans only the methods declared by the concrete subclass; inherited methods are not
        // scanned.
        for (Method method : this.getClass().getDeclaredMethods()) {
            if (!checkAnnotation.anyPresent(Arrays.stream(method.getAnnotations()))) {
                continue;
            }

            final List<String> pathVariations = Lists.newArrayList();
            // Only @Default contributes a path, and that path is the command's own name; a method
            // that has both annotations is rejected.
            new ReflectInstanceResolver<>(Default.class).get(method).ifPresent(def -> {
                if (method.isAnnotationPresent(Subcommand.class)) {
                    throw new IllegalStateException("@Default cannot be mixed with @Subcommand");
                }

                pathVariations.add(this.getName());
            });

            for (String path : pathVariations) {
                // Two @Default methods both map to the command name, so the second one throws
                // here.
                if (this.tree.containsKey(path)) {
                    throw new IllegalStateException("Path \"" + path + "\" has been defined twice.");
                }

                // Stays CommandSender when the method takes no sender parameter. A Player
                // parameter narrows it, so execute then refuses console senders.
                Class<? extends CommandSender> sender = CommandSender.class;
                for (Parameter parameter : method.getParameters()) {
                    final Class<?> type = parameter.getType();

                    if (CommandSender.class.isAssignableFrom(type)) {
                        sender = (Class<? extends CommandSender>) type;
                    } else if (type.isInstance(emptyArgumentList)) {
                        continue;
                    } else {
                        // Any other parameter type makes building the whole command fail.
                        throw new IllegalStateException("Unknown parameter");
                    }
                }

                // The permission starts null and is set only when the method has
                // @CommandPermission, which also registers it with the server.
                final CommandData data = new CommandData(method, sender, null);
                new ReflectFieldResolver<>(CommandPermission.class).get(method, "value").ifPresent(permission -> data.setPermission(createPermissionIfNotExist((String) permission)));

                this.tree.put(path, data);
            }
        }

        // Every command therefore needs at least one @Default method.
        if (this.tree.size() < 1) {
            throw new IllegalStateException("Command is empty");
        }
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // The parent permission covers every handler and is checked first. Each denial both
        // messages the sender and logs a line with the sender, command and permission filled into
        // the translation template.
        if (this.parentPermission != null && !sender.hasPermission(this.parentPermission)) {
            Translations.GLOBAL_FORBIDDEN.send(sender);

            this.getLogger().info(Translations.GLOBAL_CONSOLE_FAILED_COMMAND.replace("{sender}", sender.getName()).replace("{command}", this.getName()).replace("{permission}", this.parentPermission));
            return true;
        }

        // Null means no handler was found.
        CommandData data = this.navigateTree(args);
        if (data == null) {
            Translations.GLOBAL_UNKNOWN.send(sender);
            return true;
        }

        // Compares the handler's declared sender type with the sender's runtime class. For
        // example, a console sender reaching a Player-only handler gets GLOBAL_SENDER.
        if (!data.getSender().isAssignableFrom(sender.getClass())) {
            Translations.GLOBAL_SENDER.send(sender);
            return true;
        }

        // The handler permission is checked only after the sender type matches.
        if (data.getPermission() != null && !sender.hasPermission(data.getPermission())) {
            Translations.GLOBAL_FORBIDDEN.send(sender);

            this.getLogger().info(Translations.GLOBAL_CONSOLE_FAILED_COMMAND.replace("{sender}", sender.getName()).replace("{command}", this.getName()).replace("{permission}", data.getPermission()));
            return true;
        }

        this.executeMethod(data, sender, args);

        // Reports success in every case, including each refusal above, which has already sent its
        // own message.
        return true;
    }

    // Only the default path is resolved; arguments are handed to the method unchanged.
    private CommandData navigateTree(String[] args) {
        // Because generateTree guarantees a non-empty tree, this returns null only if generateTree
        // has not run; HashMap iteration order decides which entry comes first.
        return this.tree.values().stream().findFirst().orElse(null);
    }

    @SneakyThrows
    private void executeMethod(CommandData data, Object sender, String[] args) {
        final List<Object> passedParameters = Lists.newArrayList();

        for (Parameter parameter : data.getMethod().getParameters()) {
            // A parameter whose type fits the sender's runtime class receives the sender itself.
            if (parameter.getType().isAssignableFrom(sender.getClass())) {
                passedParameters.add(sender);
            } else if (parameter.getType().isInstance(this.emptyArgumentList)) {
                // A fresh list with one Argument per raw string, e.g. args {"a","b"} gives two
                // Arguments; the list is passed even when it is empty.
                passedParameters.add(Arrays.stream(args).map(Argument::new).collect(Collectors.toList()));
            }
        }

        data.getMethod().invoke(this, passedParameters.toArray());
    }

    private String buildPath(String variation) {
        return this.getName() + " " + variation;
    }

    /**
     * Returns its input unchanged in every case, so callers can wrap a value inline. A null or
     * empty string is returned without touching the plugin manager.
     */
    public String createPermissionIfNotExist(String permission) {
        if (permission == null || permission.isEmpty()) {
            return permission;
        }

        // Linear scan of all registered permissions by exact name. Adding a name that is already
        // defined makes Bukkit's plugin manager throw, so this check comes first.
        for (Permission exist : this.plugin.getServer().getPluginManager().getPermissions()) {
            if (exist.getName().contentEquals(permission)) {
                return permission;
            }
        }
        this.plugin.getServer().getPluginManager().addPermission(new Permission(permission));
        return permission;
    }

    private void sendMessage(CommandSender sender, String message, Object... extra) {
        // Translates '&' colour codes before formatting, so the extra values are inserted without
        // colour translation.
        sender.sendMessage(String.format(ChatColor.translateAlternateColorCodes('&', message), extra));
    }

    public Logger getLogger() {
        return logger;
    }
}
