package app.concurrent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Custom thread factory that names all Threads with the given parameter.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    /**
     * Constructs a new NamedThreadFactory.
     */
    public NamedThreadFactory(@NonNull final String name) {
        // Fails at construction instead of later producing threads named null.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    /**
     * Creates a new Thread with the specified name. Default Thread parameters are used in every
     * other regard.
     */
    @NonNull
    @Override
    public final Thread newThread(@NonNull final Runnable r) {
        // The wrapper resets each thread to default priority when the thread starts running.
        final Runnable priorityRunnable = new PriorityRunnable(r, 0);
        final Thread thread = defaultFactory.newThread(priorityRunnable);
        // Every thread from this factory gets the same name, so the name does not tell threads
        // apart.
        thread.setName(name);
        return thread;
    }
}
