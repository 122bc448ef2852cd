// Part of a stand-in Minecraft server for tests: the command-line entry point with its console.
package stub.server.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import de.bwaldvogel.mongo.MongoServer;
import stub.mongo.StubMongo;

/**
 * {@code java -jar bukkit-stub-1.12.2-stub-server.jar [plugin.jar|classes-dir ...]}: starts the
 * MongoDB stand-in on 127.0.0.1:27017 (or -Dstub.mongo.port=N), a {@link StubServer} in the current
 * folder with the given plug-ins (or every jar in ./plugins/), and reads console lines from stdin
 * until "stop" or end of input.
 */
public final class StubMain {

    /**
     * Records from this logger print without a "[logger]" tag, because the formatter leaves out
     * this one name.
     */
    private static final Logger LOGGER = Logger.getLogger("StubServer");

    private StubMain() {
    }

    public static void main(String[] args) throws Exception {
        // Both streams write UTF-8 straight to the process descriptors and flush on each println,
        // whatever the platform's default charset.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        setUpLogging();

        // A missing or non-numeric stub.mongo.port property gives 27017.
        int port = Integer.getInteger("stub.mongo.port", 27017);
        // The database is up before any plug-in is loaded or enabled.
        MongoServer mongo = StubMongo.start("127.0.0.1", port);
        LOGGER.info("MongoDB stand-in listening on 127.0.0.1:" + port);

        File workDir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        StubServer server = new StubServer(workDir);
        for (File file : pluginFiles(args, workDir)) {
            // A plug-in that fails to load, even with an Error, is logged and skipped, and the
            // rest still load.
            try {
                server.loadPlugin(file);
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Could not load " + file, t);
            }
        }
        server.enablePlugins();
        server.start();
        LOGGER.info("Done. Type a console line (unknown lines show the usage), or stop.");

        // With piped input there is no console, so each line read is echoed with "> " to keep the
        // transcript readable.
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // The stopping check runs before each read, so no line after the one that stops the server
        // is read; end of input also ends the loop.
        while (!server.isStopping() && (line = in.readLine()) != null) {
            if (echo) {
                System.out.println("> " + line);
            }
            try {
                // A failing console line is logged and the loop goes on with the next line.
                server.console(line);
            } catch (Throwable t) {
                LOGGER.log(Level.SEVERE, "Error while running the console line '" + line + "'", t);
            }
        }
        // The server stops while the database is still up; the database goes after it.
        server.stop();
        mongo.shutdownNow();
        LOGGER.info("MongoDB stand-in stopped");
        // Ends the JVM even if other non-daemon threads are still running.
        System.exit(0);
    }

    private static List<File> pluginFiles(String[] args, File workDir) {
        List<File> files = new ArrayList<>();
        // Given arguments replace the plugins folder entirely, in the order given.
        if (args.length > 0) {
            for (String arg : args) {
                files.add(new File(arg));
            }
            return files;
        }
        // A missing plugins folder makes listFiles return null, which gives no plug-ins; found
        // jars are loaded in sorted path order.
        File[] jars = new File(workDir, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            files.addAll(Arrays.asList(jars));
        }
        return files;
    }

    /** One line per record on stdout: "[HH:mm:ss LEVEL]: [logger] message", then any stack trace. */
    private static void setUpLogging() {
        Logger root = Logger.getLogger("");
        // The default handlers are removed so each record is printed once, by the handler below
        // only.
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        Handler handler = new ConsoleHandler() {
            @Override
            public synchronized void publish(LogRecord record) {
                if (isLoggable(record)) {
                    // Records go to stdout, not to stderr as a plain ConsoleHandler writes, and
                    // are flushed at once.
                    System.out.print(getFormatter().format(record));
                    System.out.flush();
                }
            }
        };
        // Records below INFO, such as FINE, are dropped.
        handler.setLevel(Level.INFO);
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                StringBuilder line = new StringBuilder();
                // A new date format per record, in local time, since SimpleDateFormat is not
                // thread-safe; e.g. "[14:03:07 INFO]: [Shop] Enabled".
                line.append('[').append(new SimpleDateFormat("HH:mm:ss").format(new Date(record.getMillis())))
                        .append(' ').append(record.getLevel().getName()).append("]: ");
                String name = record.getLoggerName();
                // The root logger has the empty name and gets no tag either.
                if (name != null && !name.isEmpty() && !name.equals("StubServer")) {
                    line.append('[').append(name).append("] ");
                }
                // formatMessage fills {0}-style parameters from the record.
                line.append(formatMessage(record)).append(System.lineSeparator());
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    line.append(trace);
                }
                return line.toString();
            }
        });
        root.addHandler(handler);
    }
}
