/*
 * Tracks whether a pooled object has been released, so throwIfReleased can fail fast with
 * IllegalStateException when the object is used afterwards.
 */
package app.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {
    /**
     * Private constructor: only the nested implementation can extend this class, and instances
     * come from create.
     */
    private StateVerifier() {
    }

    @NonNull
    public static StateVerifier create() {
        return new StateVerifier.DefaultStateVerifier();
    }

    public abstract void throwIfReleased();

    abstract void setReleased(boolean isReleased);

    private static class DefaultStateVerifier extends StateVerifier {
        /**
         * volatile so a release on one thread is seen by checks on another.
         */
        private volatile boolean released;

        DefaultStateVerifier() {
        }

        @Override
        public void throwIfReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }
    }
}
