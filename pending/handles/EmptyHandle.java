/*
 * A no-op Closeable kept as one shared instance: obtain returns it whatever it is passed, the
 * constructor stores nothing, and close does nothing, so closing it repeatedly is harmless.
 */
package handles;

import androidx.annotation.Nullable;

import java.io.Closeable;

public final class EmptyHandle implements Closeable {
    private static final EmptyHandle EMPTY = new EmptyHandle(false, null);

    private EmptyHandle(
            boolean closed,
            @Nullable AnalyticsHelper analytics) {
    }

    // Always hands out the shared instance, whatever the arguments.
    public static EmptyHandle obtain(
            boolean closed,
            @Nullable Analytics analytics) {
        return EMPTY;
    }

    @Override
    public final void close() {
    }
}
