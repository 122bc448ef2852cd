/*
 * Boots the plugin. At load it stores the running instance in a static field and logs a banner. At
 * enable it builds the shared services in dependency order: configuration first, then the database
 * and user repository, which are passed as injects to listeners, commands and modules as each is
 * registered. Static helpers expose the instance, the cached Vault chat provider and a Reactor
 * scheduler to the rest of the plugin, so they return null until the matching lifecycle step has
 * run. On disable the Mongo client is closed and the configuration is cleared.
 */
package ru.telberix.core;

import java.util.concurrent.Future;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.java.JavaPlugin;

import reactor.core.scheduler.Scheduler;
import reactor.core.scheduler.Schedulers;

import ru.telberix.core.command.CommandManager;
import ru.telberix.core.command.impl.BroadcastCommand;
import ru.telberix.core.command.impl.BurnCommand;
import ru.telberix.core.command.impl.ClearCommand;
import ru.telberix.core.command.impl.EnchantCommand;
import ru.telberix.core.command.impl.ExtCommand;
import ru.telberix.core.command.impl.FeedCommand;
import ru.telberix.core.command.impl.FlyCommand;
import ru.telberix.core.command.impl.FlySpeedCommand;
import ru.telberix.core.command.impl.GameModeCommand;
import ru.telberix.core.command.impl.GetPosCommand;
import ru.telberix.core.command.impl.GiveCommand;
import ru.telberix.core.command.impl.HatCommand;
import ru.telberix.core.command.impl.HealCommand;
import ru.telberix.core.command.impl.MoreCommand;
import ru.telberix.core.command.impl.NearCommand;
import ru.telberix.core.command.impl.NickCommand;
import ru.telberix.core.command.impl.PlayerTimeCommand;
import ru.telberix.core.command.impl.RainCommand;
import ru.telberix.core.command.impl.RealNameCommand;
import ru.telberix.core.command.impl.RepairCommand;
import ru.telberix.core.command.impl.ServerInfoCommand;
import ru.telberix.core.command.impl.SpeedCommand;
import ru.telberix.core.command.impl.SuicideCommand;
import ru.telberix.core.command.impl.SunCommand;
import ru.telberix.core.command.impl.TpAllCommand;
import ru.telberix.core.command.impl.WhoIsCommand;
import ru.telberix.core.command.impl.WorkbenchCommand;
import ru.telberix.core.config.ConfigurationLoader;
import ru.telberix.core.config.impl.Settings;
import ru.telberix.core.config.impl.Translations;
import ru.telberix.core.database.Database;
import ru.telberix.core.global.user.UserHandlingListener;
import ru.telberix.core.global.user.UserRepository;
import ru.telberix.core.listener.StandaloneListenerRegister;
import ru.telberix.core.listener.impl.ActionMessagesListener;
import ru.telberix.core.modules.ModuleManager;
import ru.telberix.core.modules.economy.EconomyModule;
import ru.telberix.core.modules.god.GodModule;
import ru.telberix.core.modules.home.HomeModule;
import ru.telberix.core.modules.invsee.InvSeeModule;
import ru.telberix.core.modules.spawn.SpawnModule;
import ru.telberix.core.modules.time.TimeModule;
import ru.telberix.core.modules.tp.TpModule;
import ru.telberix.core.modules.vanish.VanishModule;
import ru.telberix.core.modules.warp.WarpModule;

public class TelberixCore extends JavaPlugin {

    /**
     * Assigned in onLoad, before onEnable runs; sync and both metadata helpers dereference it, so
     * calling them earlier throws NullPointerException.
     */
    private static TelberixCore instance;
    /**
     * This field and the scheduler below are set only in onEnable and are read through the static
     * getters at the end of the class.
     */
    private static Chat vaultChatProvider;
    private static Scheduler reactorScheduler;
    private ConfigurationLoader configurationLoader;
    private Database database;
    private UserRepository userRepository;
    private StandaloneListenerRegister listenerRegister;
    private CommandManager commandManager;
    private ModuleManager moduleManager;

    /**
     * Queues the runnable on the server's main thread through the Bukkit scheduler and returns at
     * once; the Future completes with null after the runnable has run, so a caller on another
     * thread can block on get() until then.
     */
    public static Future<Void> sync(Runnable run) {
        return instance.getServer().getScheduler().callSyncMethod(instance, () -> {
            run.run();
            return null;
        });
    }

    /**
     * Creates a metadata value owned by this plugin that holds null, so a reader finds the key but
     * no payload.
     */
    public static MetadataValue getEmptyMetadataValue() {
        return new FixedMetadataValue(instance, null);
    }

    /**
     * Removes only the metadata under this key that belongs to this plugin; values other plugins
     * stored under the same key remain.
     */
    public static void removeMetadataValue(Metadatable obj, String value) {
        obj.removeMetadata(value, instance);
    }

    @Override
    public void onLoad() {
        // Set during load rather than enable, so the static helpers already work while onEnable
        // builds everything else.
        instance = this;

        // The version comes from the plugin description and is repeated in the first, fourth and
        // last banner lines.
        final String version = getDescription().getVersion();
        getLogger().info("§6§l─────────§8§l§m[§6§l AKYLOFFCORE " + version + " §8§l§m]§6§l─────────");
        getLogger().info("");
        getLogger().info("        §fРазработчик: §6§l@coreauthor & studio.example");
        getLogger().info("         §fПоследняя версия: §6§l" + version);
        getLogger().info("");
        getLogger().info("§fПродажа плагина / выдача за свой - запрещены");
        getLogger().info("");
        getLogger().info("§6§l─────────§8§l§m[§6§l AKYLOFFCORE " + version + " §8§l§m]§6§l─────────");
    }

    @Override
    public void onEnable() {
        // Reactor's bounded elastic pool, meant for blocking work; other code reaches it through
        // getReactorScheduler.
        reactorScheduler = Schedulers.boundedElastic();

        // A Chat service must already be registered with the services manager when this plugin
        // enables; its provider is cached statically for getVaultChatProvider.
        vaultChatProvider = getServer().getServicesManager().getRegistration(Chat.class).getProvider();

        // Loads Settings, then Translations; the loader is kept so onDisable can clear it.
        configurationLoader = new ConfigurationLoader(this).load(Settings.class).load(Translations.class);

        // Called only after the loader has loaded Settings.
        Settings.loadHatBlacklist();

        // onDisable closes the Mongo client this object exposes.
        database = new Database();

        // Hands the repository the players who are already online when the plugin enables.
        userRepository = new UserRepository(database).checkPlayers(getServer().getOnlinePlayers());

        // Listeners and commands receive the same database and repository instances as injects.
        listenerRegister = new StandaloneListenerRegister(this).addInjects(database, userRepository)
                .register(new ActionMessagesListener())
                .register(new UserHandlingListener());

        // Each register call injects the plugin and these objects, builds the command's handler
        // tree and adds it to the server command map. A badly annotated command therefore throws
        // here and aborts the rest of onEnable.
        commandManager = new CommandManager(this).addInjects(database, userRepository)
                .register(new ServerInfoCommand())
                .register(new MoreCommand())
                .register(new WorkbenchCommand())
                .register(new NearCommand())
                .register(new BurnCommand())
                .register(new ExtCommand())
                .register(new ClearCommand())
                .register(new FeedCommand())
                .register(new GetPosCommand())
                .register(new HatCommand())
                .register(new HealCommand())
                .register(new RainCommand())
                .register(new SunCommand())
                .register(new SuicideCommand())
                .register(new GameModeCommand())
                .register(new FlyCommand())
                .register(new FlySpeedCommand())
                .register(new BroadcastCommand())
                .register(new RepairCommand())
                .register(new GiveCommand())
                .register(new EnchantCommand())
                .register(new SpeedCommand())
                .register(new TpAllCommand())
                .register(new WhoIsCommand())
                .register(new PlayerTimeCommand())
                .register(new NickCommand())
                .register(new RealNameCommand());

        // Kept in a local so that the same instance is passed as an inject to every module and is
        // also registered as a module itself.
        final TpModule tpModule = new TpModule();
        // Modules also receive the command manager among their injects.
        moduleManager = new ModuleManager(this).addInjects(database, userRepository, commandManager, tpModule)
                .register(new EconomyModule())
                .register(new WarpModule())
                .register(new HomeModule())
                .register(new TimeModule())
                .register(tpModule)
                .register(new SpawnModule())
                .register(new GodModule())
                .register(new InvSeeModule())
                .register(new VanishModule());
    }

    @Override
    public void onDisable() {
        // The Mongo client is closed before the configuration is cleared. Either may be missing
        // when enabling stopped early.
        if (database != null) database.getMongoClient().close();
        if (configurationLoader != null) configurationLoader.clear();
    }

    public static TelberixCore getInstance() {
        return instance;
    }

    public static Chat getVaultChatProvider() {
        return vaultChatProvider;
    }

    public static Scheduler getReactorScheduler() {
        return reactorScheduler;
    }
}
