/*
 * Wraps androidx pools so that acquiring never comes back empty: a factory builds a new object
 * when the inner pool has none, and a resetter clears each object on release before it goes back.
 * Objects that implement Poolable also get their StateVerifier flagged on each release and
 * acquire, so code holding them can detect use after release. Public helpers build synchronized
 * pools of Poolable objects or of ArrayLists that are cleared on return.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Shared do-nothing resetter, cast to any element type by getNoOpResetter since it never
     * touches its argument.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
        }
    };

    @NonNull
    private static <T extends Poolable> Pool<T> createPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        return createFactoryPool(pool, factory, getNoOpResetter());
    }

    @NonNull
    private static <T> Pool<T> createFactoryPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPools.FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> Pool<T> threadSafe(int size, @NonNull Factory<T> factory) {
        return createPool(new SynchronizedPool<>(size), factory);
    }

    @NonNull
    public static <T> Pool<List<T>> threadSafeList() {
        // Default capacity of 20 lists kept for reuse.
        return threadSafeListOfSize(20);
    }

    @NonNull
    public static <T> Pool<List<T>> threadSafeListOfSize(int size) {
        return createFactoryPool(new SynchronizedPool<>(size), new Factory<List<T>>() {
            @Override
            @NonNull
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> object) {
                // Empties the list so the next acquire gets an empty ArrayList.
                object.clear();
            }
        });
    }

    private static final class FactoryPool<T> implements Pool<T> {

        private final Factory<T> factory;
        private final Pool<T> pool;
        private final Resetter<T> resetter;

        FactoryPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            Object result = this.pool.acquire();
            // Inner pool is empty: create a fresh object instead of returning null.
            if (result == null) {
                result = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    (new StringBuilder()).append("Created new ").append(result.getClass());
                }
            }

            if (result instanceof Poolable) {
                ((Poolable)result).getStateVerifier().setReleased(false);
            }

            return (T) result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // Marked released and reset before the inner pool answers, so both happen even when a
            // full pool declines the instance.
            if (instance instanceof Poolable) {
                ((Poolable)instance).getStateVerifier().setReleased(true);
            }

            this.resetter.reset(instance);
            // SynchronizedPool returns false when it is already at capacity.
            return this.pool.release(instance);
        }
    }

    public interface Poolable {
        @NonNull
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    public interface Factory<T> {
        T create();
    }
}
