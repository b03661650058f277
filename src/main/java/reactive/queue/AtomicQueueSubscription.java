/*
 * Base class that pairs an AtomicInteger, usable by subclasses as shared state, with RxJava's
 * QueueSubscription. Both offer overloads are final and always throw, so consumers can only poll.
 * The subscription and queue methods stay abstract for subclasses to implement.
 */
package reactive.queue;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.internal.fuseable.QueueSubscription;

public abstract class AtomicQueueSubscription<T> extends AtomicInteger
        implements QueueSubscription<T> {
    /**
     * Needed because AtomicInteger is Serializable.
     */
    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(T e) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public abstract void cancel();

    @Override
    public abstract void request(long n);

    @Override
    public abstract T poll() throws Throwable;

    @Override
    public abstract boolean isEmpty();

    @Override
    public abstract void clear();

    @Override
    public abstract int requestFusion(int mode);
}
