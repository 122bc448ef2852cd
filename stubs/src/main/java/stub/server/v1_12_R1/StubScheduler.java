// Part of a stand-in Minecraft server for tests: runs queued tasks on the server's main thread.
package stub.server.v1_12_R1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A queue of tasks that the main thread runs at the start of each tick. Tasks may be queued from
 * any thread; a task queued during a tick runs on the next one. Once closed (at server stop) it
 * refuses new tasks and cancels the waiting ones, so nobody waits forever on their futures.
 */
public class StubScheduler implements BukkitScheduler {

    private static final Logger LOGGER = Logger.getLogger("StubServer");

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final List<Task> queue = new ArrayList<>();
    private boolean closed;

    @Override
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        checkPlugin(plugin, task);
        FutureTask<T> future = new FutureTask<>(task);
        enqueue(new Task(plugin, future, false));
        return future;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        checkPlugin(plugin, task);
        return enqueue(new Task(plugin, new FutureTask<Void>(task, null), true));
    }

    /** Queues server-internal work (console lines, test calls) owned by no plug-in. */
    public <T> FutureTask<T> submitInternal(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        enqueue(new Task(null, future, false));
        return future;
    }

    private static void checkPlugin(Plugin plugin, Object task) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (task == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin " + plugin.getName() + " attempted to schedule a task while disabled");
        }
    }

    private Task enqueue(Task task) {
        synchronized (queue) {
            if (closed) {
                throw new IllegalStateException("The server is stopped; no more tasks are accepted");
            }
            queue.add(task);
        }
        return task;
    }

    /** Runs, on the calling (main) thread, every task that was queued before this call. */
    void runQueuedTasks() {
        List<Task> due;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            due = new ArrayList<>(queue);
            queue.clear();
        }
        for (Task task : due) {
            task.run();
        }
    }

    /** Cancels the waiting tasks of the plug-in (done when it is disabled). */
    void cancelTasks(Plugin plugin) {
        List<Task> removed = new ArrayList<>();
        synchronized (queue) {
            for (Iterator<Task> it = queue.iterator(); it.hasNext();) {
                Task task = it.next();
                if (task.owner == plugin) {
                    it.remove();
                    removed.add(task);
                }
            }
        }
        removed.forEach(task -> task.future.cancel(false));
    }

    /** Refuses further tasks and cancels all waiting ones. */
    void close() {
        List<Task> left;
        synchronized (queue) {
            closed = true;
            left = new ArrayList<>(queue);
            queue.clear();
        }
        left.forEach(task -> task.future.cancel(false));
    }

    /** A queued task. */
    private final class Task implements BukkitTask {

        private final int id = nextId.getAndIncrement();
        private final Plugin owner;
        private final FutureTask<?> future;
        private final boolean logErrors;

        Task(Plugin owner, FutureTask<?> future, boolean logErrors) {
            this.owner = owner;
            this.future = future;
            this.logErrors = logErrors;
        }

        void run() {
            future.run();
            if (logErrors && !future.isCancelled()) {
                try {
                    future.get();
                } catch (ExecutionException e) {
                    LOGGER.log(Level.WARNING, "Task #" + id + " for " + owner + " generated an exception", e.getCause());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
