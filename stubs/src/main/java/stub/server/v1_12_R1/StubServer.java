// Part of a stand-in Minecraft server for tests: the server itself (players, worlds, plug-ins, main thread, console).
package stub.server.v1_12_R1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import net.minecraft.server.v1_12_R1.MinecraftServer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

/**
 * A plain stand-in for a Bukkit 1.12.2 server, for running a plug-in jar without Minecraft.
 *
 * <p>Only one may be created per JVM (Bukkit's server can be set once). Use from tests:
 * {@code new StubServer(folder)}, {@link #loadPlugin(File)}, {@link #enablePlugins()},
 * {@link #start()}, then drive it with {@link #console(String)} and {@link #sync(Callable)}, and
 * finish with {@link #stop()}. Until {@link #start()} the calling thread acts as the main thread;
 * after it, events must be fired on the tick thread (use console/sync), as on a real server.
 */
public class StubServer implements Server {

    private static final Logger LOGGER = Logger.getLogger("StubServer");
    private static final long TICK_NANOS = 50_000_000L;

    /** Read reflectively by plug-ins (e.g. to register commands); must stay a field declared here. */
    private final SimpleCommandMap commandMap = new SimpleCommandMap(this);

    private final File workDir;
    private final File pluginsDir;
    private final MinecraftServer minecraftServer = new MinecraftServer();
    private final StubScheduler scheduler = new StubScheduler();
    private final StubPluginManager pluginManager = new StubPluginManager(this);
    private final StubServicesManager servicesManager = new StubServicesManager();
    private final StubConsoleSender console = new StubConsoleSender();
    private final List<String> broadcasts = new CopyOnWriteArrayList<>();
    private final List<World> worlds = new CopyOnWriteArrayList<>();
    private final ScoreboardManager scoreboardManager;
    private final StubVault vault;

    private final Map<String, StubPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, OfflineRecord> knownPlayers = new HashMap<>();
    private final Map<UUID, Location> lastLocations = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Set<String>> grants = new HashMap<>();

    private final Set<Plugin> handledPlugins = new HashSet<>();
    private final List<Plugin> enabledOrder = new ArrayList<>();

    private final Object lifecycleLock = new Object();
    private volatile Thread mainThread;
    private volatile boolean running;
    private volatile boolean stopping;
    private volatile boolean stopped;
    private volatile long tickCount;

    /**
     * Creates the server with its working folder (plug-in data goes to {@code plugins/NAME/}
     * below it), the world "world" and the stand-in Vault plug-in (loaded, not yet enabled).
     *
     * @throws IllegalStateException if a server was already created in this JVM
     */
    public StubServer(File workDir) {
        if (Bukkit.getServer() != null) {
            throw new IllegalStateException("A server was already created in this JVM (Bukkit.setServer works once)");
        }
        this.workDir = workDir.getAbsoluteFile();
        this.pluginsDir = new File(this.workDir, "plugins");
        Bukkit.setServer(this);
        worlds.add(new StubWorld("world"));
        scoreboardManager = new StubScoreboardManager();

        vault = new StubVault();
        vault.init(this, new PluginDescriptionFile("Vault", "1.7.3-stub", StubVault.class.getName()),
                new File(pluginsDir, "Vault"), null, StubServer.class.getClassLoader());
        pluginManager.addPlugin(vault);
        LOGGER.info("Loading " + vault.getDescription().getFullName() + " (stand-in)");
        vault.onLoad();
    }

    // ------------------------------------------------------------------ plug-in loading

    /**
     * Loads a plug-in from a jar or a directory of classes holding plugin.yml: creates its main
     * class in a class loader of its own (child of the server's), initialises it and calls onLoad.
     *
     * @return the plug-in (not yet enabled)
     * @throws Exception if the plug-in cannot be read, created or has a duplicate name
     */
    public Plugin loadPlugin(File jarOrDir) throws Exception {
        return onMain(() -> doLoadPlugin(jarOrDir));
    }

    private Plugin doLoadPlugin(File jarOrDir) throws Exception {
        File file = jarOrDir.getAbsoluteFile();
        PluginDescriptionFile description = readDescription(file);
        if (pluginManager.getPlugin(description.getName()) != null) {
            throw new IllegalArgumentException("A plug-in named " + description.getName() + " is already loaded");
        }
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, StubServer.class.getClassLoader());
        Class<?> mainClass;
        try {
            mainClass = Class.forName(description.getMain(), true, loader);
        } catch (ClassNotFoundException e) {
            // Bukkit's plug-in loader reports a missing or unfit main class with
            // InvalidPluginException; this stub throws IllegalArgumentException.
            throw new IllegalArgumentException("Cannot find main class " + description.getMain() + " in " + file, e);
        }
        if (!JavaPlugin.class.isAssignableFrom(mainClass)) {
            throw new IllegalArgumentException("Main class " + description.getMain() + " does not extend JavaPlugin");
        }
        Constructor<? extends JavaPlugin> constructor = mainClass.asSubclass(JavaPlugin.class).getDeclaredConstructor();
        constructor.setAccessible(true);
        JavaPlugin plugin = constructor.newInstance();
        plugin.init(this, description, new File(pluginsDir, description.getName()), file, loader);
        pluginManager.addPlugin(plugin);
        LOGGER.info("Loading " + description.getFullName());
        try {
            plugin.onLoad();
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Error occurred while loading " + description.getFullName(), t);
        }
        return plugin;
    }

    private static PluginDescriptionFile readDescription(File file) throws IOException {
        // A directory of classes is accepted as well as a jar, while Bukkit's Java plug-in loader
        // takes only files ending in .jar.
        if (file.isDirectory()) {
            File yml = new File(file, "plugin.yml");
            if (!yml.isFile()) {
                throw new IllegalArgumentException("No plugin.yml in " + file);
            }
            try (InputStream in = Files.newInputStream(yml.toPath())) {
                return new PluginDescriptionFile(in);
            }
        }
        if (!file.isFile()) {
            throw new IllegalArgumentException("No such plug-in file: " + file);
        }
        try (JarFile jar = new JarFile(file)) {
            ZipEntry entry = jar.getEntry("plugin.yml");
            if (entry == null) {
                throw new IllegalArgumentException("No plugin.yml in " + file);
            }
            try (InputStream in = jar.getInputStream(entry)) {
                return new PluginDescriptionFile(in);
            }
        }
    }

    /**
     * Enables the loaded plug-ins that are not yet enabled, the stand-in Vault first, each after
     * its "depend" (and present "softdepend") plug-ins. One with a missing or failed dependency is
     * logged and skipped; one whose onEnable throws is logged and disabled again.
     */
    public void enablePlugins() {
        uncheckedOnMain(() -> {
            doEnablePlugins();
            return null;
        });
    }

    private void doEnablePlugins() {
        boolean progress = true;
        while (progress) {
            progress = false;
            // Dependencies are checked only here, at enable time, whereas a real server refuses to
            // load a plug-in with a missing "depend" entry; the "load" and "loadbefore" entries of
            // plugin.yml are not read at all.
            for (Plugin plugin : pluginManager.getPlugins()) {
                if (handledPlugins.contains(plugin)) {
                    continue;
                }
                String problem = null;
                boolean ready = true;
                for (String dependency : plugin.getDescription().getDepend()) {
                    Plugin other = pluginManager.getPlugin(dependency);
                    if (other == null) {
                        problem = "missing dependency " + dependency;
                    } else if (handledPlugins.contains(other) && !other.isEnabled()) {
                        problem = "dependency " + dependency + " is not enabled";
                    } else if (!other.isEnabled()) {
                        ready = false;
                    }
                }
                for (String dependency : plugin.getDescription().getSoftDepend()) {
                    Plugin other = pluginManager.getPlugin(dependency);
                    if (other != null && !handledPlugins.contains(other)) {
                        ready = false;
                    }
                }
                if (problem != null) {
                    LOGGER.severe("Could not enable " + plugin.getDescription().getFullName() + ": " + problem);
                    handledPlugins.add(plugin);
                    progress = true;
                } else if (ready) {
                    enable(plugin);
                    handledPlugins.add(plugin);
                    progress = true;
                }
            }
        }
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (handledPlugins.add(plugin)) {
                LOGGER.severe("Could not enable " + plugin.getDescription().getFullName() + ": circular dependency");
            }
        }
    }

    private void enable(Plugin plugin) {
        LOGGER.info("Enabling " + plugin.getDescription().getFullName());
        // No PluginEnableEvent is fired, unlike Bukkit's plug-in loader.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
            enabledOrder.add(plugin);
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), t);
            // A real server leaves a plug-in whose onEnable threw marked as enabled; this stub
            // disables it and removes what it registered.
            disable(plugin);
        }
    }

    private void disable(Plugin plugin) {
        if (plugin.isEnabled()) {
            LOGGER.info("Disabling " + plugin.getDescription().getFullName());
            // No PluginDisableEvent is fired before disabling, unlike Bukkit's plug-in loader.
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), t);
            }
        }
        pluginManager.unregisterAll(plugin);
        scheduler.cancelTasks(plugin);
        servicesManager.unregisterAll(plugin);
        enabledOrder.remove(plugin);
    }

    private void disablePlugins() {
        List<Plugin> order = new ArrayList<>(enabledOrder);
        // Reverse order of enabling, where Bukkit's manager disables in reverse order of its
        // plug-in list.
        Collections.reverse(order);
        for (Plugin plugin : order) {
            disable(plugin);
        }
    }

    // ------------------------------------------------------------------ main thread

    /** Starts the main thread, ticking 20 times a second; queued tasks run at the start of each tick. */
    public void start() {
        synchronized (lifecycleLock) {
            if (mainThread != null || stopping) {
                throw new IllegalStateException("The server was already started or stopped");
            }
            running = true;
            Thread thread = new Thread(this::tickLoop, "Server thread");
            thread.setDaemon(true);
            mainThread = thread;
            thread.start();
        }
    }

    private void tickLoop() {
        long next = System.nanoTime();
        long windowStart = next;
        int windowTicks = 0;
        while (running) {
            try {
                scheduler.runQueuedTasks();
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Error in tick " + tickCount, t);
            }
            tickCount++;
            windowTicks++;
            long now = System.nanoTime();
            if (windowTicks >= 20) {
                double seconds = (now - windowStart) / 1e9;
                minecraftServer.recordTps(windowTicks / seconds, seconds);
                windowStart = now;
                windowTicks = 0;
            }
            next += TICK_NANOS;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    // keep ticking until told to stop
                }
            } else if (wait < -2_000_000_000L) {
                LOGGER.warning("Can't keep up! Running " + (-wait / 1_000_000L) + " ms behind");
                next = System.nanoTime();
            }
        }
        scheduler.close();
        stopped = true;
    }

    /** Whether the calling thread counts as the main thread (any thread does while no tick thread runs). */
    public boolean isPrimaryThread() {
        Thread thread = mainThread;
        // Any thread counts before start() and again once the tick thread has ended, whereas a
        // real server counts only its own server thread.
        return thread == null || !thread.isAlive() || Thread.currentThread() == thread;
    }

    private <T> T onMain(Callable<T> task) throws Exception {
        if (isPrimaryThread()) {
            if (stopped) {
                throw new IllegalStateException("The server has stopped");
            }
            return task.call();
        }
        FutureTask<T> future = scheduler.submitInternal(task);
        try {
            return future.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw (Error) cause;
        } catch (CancellationException e) {
            throw new IllegalStateException("The server stopped before the task ran", e);
        }
    }

    private <T> T uncheckedOnMain(Callable<T> task) {
        try {
            return onMain(task);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the task on the main thread (at the next tick; directly when called on the main thread
     * or before {@link #start()}), waits for it and returns its result or rethrows its exception.
     */
    public <T> T sync(Callable<T> task) throws Exception {
        return onMain(task);
    }

    /**
     * Disables the plug-ins (in reverse order of enabling) on the main thread and stops ticking;
     * pending tasks are cancelled. Calling it again does nothing.
     */
    public void stop() {
        synchronized (lifecycleLock) {
            if (stopping) {
                return;
            }
            stopping = true;
        }
        Thread thread = mainThread;
        if (thread != null && thread.isAlive() && Thread.currentThread() != thread) {
            FutureTask<Void> future = scheduler.submitInternal(() -> {
                disablePlugins();
                running = false;
                return null;
            });
            try {
                future.get();
                thread.join();
            } catch (ExecutionException e) {
                LOGGER.log(Level.SEVERE, "Error while stopping", e.getCause());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            disablePlugins();
            running = false;
            if (thread == null || !thread.isAlive()) {
                scheduler.close();
                stopped = true;
            }
        }
        LOGGER.info("Server stopped");
    }

    /** Whether {@link #stop()} has been called. */
    public boolean isStopping() {
        return stopping;
    }

    // ------------------------------------------------------------------ console

    /**
     * Runs one console line on the main thread and waits for it (see {@link #printUsage()} for the
     * lines). What the line throws is logged with its stack trace; "stop" stops the server.
     */
    public void console(String line) {
        if (line.trim().equals("stop")) {
            stop();
            return;
        }
        uncheckedOnMain(() -> {
            try {
                handleLine(line);
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Error while running the console line '" + line + "'", t);
            }
            return null;
        });
    }

    private void handleLine(String line) {
        String text = line.trim();
        if (text.isEmpty()) {
            return;
        }
        String[] words = text.split("\\s+");
        String first = words[0];
        switch (first) {
            case "stop":
                stop();
                return;
            case "join":
                if (words.length == 2) {
                    join(words[1]);
                    return;
                }
                break;
            case "quit":
                if (words.length == 2) {
                    quit(words[1]);
                    return;
                }
                break;
            case "op":
                if (words.length == 2) {
                    setOp(words[1], true);
                    System.out.println("Made " + words[1] + " a server operator");
                    return;
                }
                break;
            case "deop":
                if (words.length == 2) {
                    setOp(words[1], false);
                    System.out.println("Made " + words[1] + " no longer a server operator");
                    return;
                }
                break;
            case "perm":
                if (words.length == 3) {
                    grant(words[1], words[2]);
                    System.out.println("Granted " + words[2] + " to " + words[1]);
                    return;
                }
                break;
            case "prefix":
                if (words.length >= 2) {
                    String prefix = restAfterWords(text, 2);
                    getChat().setPlayerPrefix(words[1], prefix);
                    System.out.println("Prefix of " + words[1] + " is now '" + prefix + "'");
                    return;
                }
                break;
            case "group":
                if (words.length == 3) {
                    getChat().addPlayerGroup(words[1], words[2]);
                    System.out.println("Added " + words[1] + " to group " + words[2]);
                    return;
                }
                break;
            case "list":
                System.out.println("Online (" + online.size() + "): " + String.join(", ", online.keySet()));
                return;
            default:
                if (first.startsWith("/")) {
                    dispatch(console, text);
                    return;
                }
                StubPlayer player = getStubPlayer(first);
                if (player == null) {
                    System.out.println("No player named " + first + " is online");
                    printUsage();
                    return;
                }
                String rest = restAfterWords(text, 1);
                if (rest.startsWith("/")) {
                    dispatch(player, rest);
                    return;
                }
                if (playerAction(player, rest.isEmpty() ? new String[0] : rest.split("\\s+"))) {
                    return;
                }
        }
        printUsage();
    }

    /** The text after the first n words, with its inner spacing kept. */
    private static String restAfterWords(String text, int n) {
        String rest = text;
        for (int i = 0; i < n; i++) {
            rest = rest.trim();
            int space = rest.indexOf(' ');
            rest = space < 0 ? "" : rest.substring(space + 1);
        }
        return rest.trim();
    }

    private boolean playerAction(StubPlayer player, String[] args) {
        if (args.length == 0) {
            return false;
        }
        switch (args[0]) {
            case "damage":
                if (args.length == 2) {
                    player.damage(Double.parseDouble(args[1]));
                    return true;
                }
                return false;
            case "hunger":
                if (args.length == 2) {
                    player.loseFood(Integer.parseInt(args[1]));
                    return true;
                }
                return false;
            case "die":
                if (args.length == 1) {
                    player.damage(player.getHealth());
                    player.respawn();
                    return true;
                }
                return false;
            case "hold":
                if (args.length == 2) {
                    player.holdSlot(Integer.parseInt(args[1]));
                    return true;
                }
                return false;
            case "click":
                if (args.length == 3) {
                    player.click(Integer.parseInt(args[1]), ClickType.LEFT,
                            InventoryAction.valueOf(args[2].toUpperCase(Locale.ROOT)));
                    return true;
                }
                return false;
            case "close":
                if (args.length == 1) {
                    player.closeInventory();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Runs a command line as the sender; an unknown command or an exception is reported to the sender. */
    private void dispatch(CommandSender sender, String commandLine) {
        try {
            if (!commandMap.dispatch(sender, commandLine)) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            }
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' as " + sender.getName(), t);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
        }
    }

    /** Prints the console lines this server understands. */
    public void printUsage() {
        System.out.println("Console lines: join NAME | quit NAME | op NAME | deop NAME | perm NAME NODE"
                + " | prefix NAME TEXT | group NAME GROUP | list | /command args | NAME /command args"
                + " | NAME damage N | NAME hunger N | NAME die | NAME hold SLOT | NAME click RAWSLOT ACTION"
                + " | NAME close | stop");
    }

    private void join(String name) {
        if (getPlayerExact(name) != null) {
            System.out.println(name + " is already online");
            return;
        }
        UUID uuid = offlineUuid(name);
        StubPlayer player = new StubPlayer(this, name, uuid);

        PlayerLoginEvent login = new PlayerLoginEvent(player, "localhost", InetAddress.getLoopbackAddress());
        // Only PlayerLoginEvent is fired, with its result starting as ALLOWED: no
        // AsyncPlayerPreLoginEvent runs first, and no full-server, whitelist or ban check
        // disallows it beforehand as on a real server.
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            System.out.println(name + " could not log in (" + login.getResult() + "): " + login.getKickMessage());
            return;
        }

        Location last;
        synchronized (this) {
            last = lastLocations.get(uuid);
        }
        Location spawn = last != null ? last.clone() : getMainWorld().getSpawnLocation().clone();
        PlayerSpawnLocationEvent spawnEvent = new PlayerSpawnLocationEvent(player, spawn);
        pluginManager.callEvent(spawnEvent);
        if (spawnEvent.getSpawnLocation() != null) {
            player.teleport(spawnEvent.getSpawnLocation());
        }

        synchronized (this) {
            knownPlayers.put(uuid, new OfflineRecord(name, uuid));
            online.put(name.toLowerCase(Locale.ROOT), player);
        }

        PlayerJoinEvent joinEvent = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        pluginManager.callEvent(joinEvent);
        String message = joinEvent.getJoinMessage();
        if (message != null && !message.isEmpty()) {
            // The join message is only printed to standard output, whereas a real server sends it
            // to every online player.
            System.out.println(message);
        }
    }

    private void quit(String name) {
        StubPlayer player = getStubPlayer(name);
        if (player == null) {
            System.out.println(name + " is not online");
            return;
        }
        Event quitEvent = newQuitEvent(player);
        if (quitEvent != null) {
            pluginManager.callEvent(quitEvent);
        }
        synchronized (this) {
            Location location = player.getLocation();
            if (location != null) {
                lastLocations.put(player.getUniqueId(), location.clone());
            }
            online.remove(player.getName().toLowerCase(Locale.ROOT));
        }
        // The quit message the event carries is never read; a fixed line is printed, whereas a
        // real server sends the event's message to the players still online.
        System.out.println(player.getName() + " left the game");
    }

    /** A PlayerQuitEvent if the API has one (it may not), else null. */
    private static Event newQuitEvent(Player player) {
        try {
            Class<?> type = Class.forName("org.bukkit.event.player.PlayerQuitEvent");
            return (Event) type.getConstructor(Player.class, String.class)
                    .newInstance(player, "§e" + player.getName() + " left the game");
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            LOGGER.log(Level.WARNING, "Could not create a PlayerQuitEvent", e);
            return null;
        }
    }

    /** The UUID an offline-mode server gives the name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ permissions

    /** Whether the named player has the node: an explicit grant, else being an operator. */
    public synchronized boolean hasPermission(String playerName, String node) {
        Set<String> nodes = grants.get(playerName.toLowerCase(Locale.ROOT));
        if (nodes != null && nodes.contains(node.toLowerCase(Locale.ROOT))) {
            return true;
        }
        return isOp(playerName);
    }

    public synchronized boolean isOp(String playerName) {
        return ops.contains(playerName.toLowerCase(Locale.ROOT));
    }

    public synchronized void setOp(String playerName, boolean op) {
        if (op) {
            ops.add(playerName.toLowerCase(Locale.ROOT));
        } else {
            ops.remove(playerName.toLowerCase(Locale.ROOT));
        }
    }

    /** Grants the permission node to the named player (online or not). */
    public synchronized void grant(String playerName, String node) {
        grants.computeIfAbsent(playerName.toLowerCase(Locale.ROOT), k -> new HashSet<>()).add(node.toLowerCase(Locale.ROOT));
    }

    // ------------------------------------------------------------------ Server

    @Override
    public String getServerName() {
        return "StubServer";
    }

    @Override
    public int getMaxPlayers() {
        // A fixed 20, where a real server returns its configured player limit; join never checks
        // it.
        return 20;
    }

    @Override
    public synchronized Collection<? extends Player> getOnlinePlayers() {
        // A snapshot, so players who join or quit later don't show in it, unlike CraftBukkit's
        // live unmodifiable view of the player list.
        return Collections.unmodifiableList(new ArrayList<>(online.values()));
    }

    @Override
    public synchronized Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        String prefix = name.toLowerCase(Locale.ROOT);
        Player found = null;
        int delta = Integer.MAX_VALUE;
        for (StubPlayer player : online.values()) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                int extra = player.getName().length() - name.length();
                if (extra < delta) {
                    found = player;
                    delta = extra;
                }
            }
        }
        return found;
    }

    @Override
    public synchronized Player getPlayerExact(String name) {
        // A null name gives null here, where CraftBukkit throws IllegalArgumentException.
        return name == null ? null : online.get(name.toLowerCase(Locale.ROOT));
    }

    /** The online player whose name is exactly this (ignoring case), or null. */
    public synchronized StubPlayer getStubPlayer(String name) {
        return name == null ? null : online.get(name.toLowerCase(Locale.ROOT));
    }

    /** The online player if there is one with the UUID, else the remembered name, else a record without a name. */
    @Override
    public synchronized OfflinePlayer getOfflinePlayer(UUID id) {
        for (StubPlayer player : online.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        OfflineRecord known = knownPlayers.get(id);
        return known != null ? known : new OfflineRecord(null, id);
    }

    @Override
    public World getWorld(String name) {
        for (World world : worlds) {
            // A null name matches nothing, so the method returns null, where CraftBukkit throws
            // IllegalArgumentException.
            if (world.getName().equalsIgnoreCase(name)) {
                return world;
            }
        }
        return null;
    }

    @Override
    public List<World> getWorlds() {
        return Collections.unmodifiableList(new ArrayList<>(worlds));
    }

    /** The world "world". */
    public World getMainWorld() {
        return worlds.get(0);
    }

    /** Keeps the message, prints it as "[broadcast] text" and sends it to every online player. */
    @Override
    public int broadcastMessage(String message) {
        broadcasts.add(message);
        System.out.println("[broadcast] " + message);
        Collection<? extends Player> players = getOnlinePlayers();
        // Every online player gets the message with no permission check, and only players are
        // counted, whereas Bukkit sends it to the senders subscribed to the users' broadcast
        // permission and counts those.
        for (Player player : players) {
            player.sendMessage(message);
        }
        return players.size();
    }

    /** Every broadcast so far, oldest first (live and thread-safe; may be cleared). */
    public List<String> getBroadcasts() {
        return broadcasts;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StubInventory(owner, size, title);
    }

    @Override
    public StubScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StubPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StubServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    /** The console sender (same as {@link #getConsoleSender()}). */
    public StubConsoleSender getConsole() {
        return console;
    }

    /** The stand-in Vault's Chat provider. */
    public StubChat getChat() {
        return vault.getChat();
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    /** A player who was online once: name and UUID. */
    public static final class OfflineRecord implements OfflinePlayer {

        private final String name;
        private final UUID uuid;

        public OfflineRecord(String name, UUID uuid) {
            this.name = name;
            this.uuid = uuid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public String toString() {
            return "OfflinePlayer{" + name + ", " + uuid + "}";
        }
    }
}
