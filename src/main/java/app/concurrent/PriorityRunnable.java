package app.concurrent;

import android.os.Process;

/**
 * Runnable that resets the priority of the Thread it runs on to the default
 * before running its delegate.
 */
final class PriorityRunnable implements Runnable {
    private final Runnable delegate;

    /**
     * Constructs a new PriorityRunnable that will run the given delegate.
     * The priority argument is not used.
     */
    PriorityRunnable(final Runnable delegate, final int priority) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // The one-argument form applies to the calling thread. It runs before the delegate, so the
        // delegate starts at default priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        delegate.run();
    }
}
