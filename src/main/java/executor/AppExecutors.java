/*
 * Hands background work to one shared thread pool. Every accessor returns that same pool, and
 * every run method submits to it, so the calls differ only in name. Threads are created when no
 * idle one is free and are named in order.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background threads: work that must not run on the main thread (disk, network,
 * decoding) is handed to one shared pool.
 */
public class AppExecutors {
    /**
     * A cached pool has no thread limit. It starts a new thread whenever every existing one is
     * busy, and reuses threads that have gone idle, which the JDK retires after 60 seconds unused.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "app-io-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive, so queued or running work can be cut off
            // when the process ends.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Every getter below returns the same IO instance.
     */
    public static ExecutorService getExecutor() {
        return IO;
    }

    public static ExecutorService getInstance() {
        return IO;
    }

    public static ExecutorService get() {
        return IO;
    }

    public static ExecutorService background() {
        return IO;
    }

    public static ExecutorService io() {
        return IO;
    }

    public static ExecutorService ioExecutor() {
        return IO;
    }

    public static ExecutorService getIoExecutor() {
        return IO;
    }

    /**
     * Submits without a Future, so an exception thrown by the task is not handed back to the
     * caller.
     */
    public static void execute(Runnable task) {
        IO.execute(task);
    }

    public static void runInBackground(Runnable task) {
        IO.execute(task);
    }

    public static void runOnIo(Runnable task) {
        IO.execute(task);
    }
}
