package app.concurrent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Custom thread factory that appends an increasing number to each Thread name.
 */
public class NumberedThreadFactory implements ThreadFactory {
    /**
     * One counter serves all newThread calls. It is atomic, so concurrent callers never get the
     * same number.
     */
    private final AtomicInteger counter = new AtomicInteger();
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    /**
     * Creates a new NumberedThreadFactory with the given name alias.
     */
    public NumberedThreadFactory(@NonNull final String name) {
        super();
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    /**
     * Builds a new Thread instance with an appended counter to the Thread name.
     *
     * @return a new Thread with default parameters and increasing digit appended to the name
     */
    @NonNull
    @Override
    public final Thread newThread(@NonNull final Runnable r) {
        // Same wrapping as NamedThreadFactory: each thread starts its work at default priority.
        final Runnable PriorityRunnable = new PriorityRunnable(r, 0);
        final Thread thread = defaultFactory.newThread(PriorityRunnable);
        // Numbers start at zero. For example, the name "io" yields "io[0]", then "io[1]", and so
        // on.
        thread.setName(name + "[" + counter.getAndIncrement() + "]");
        return thread;
    }
}
