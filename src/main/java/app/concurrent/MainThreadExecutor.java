package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import app.remote.LooperHandler;

/**
 * Executor that posts runnables to a Handler on the given Looper.
 */
public class MainThreadExecutor implements Executor {
    private final Handler handler;

    /**
     * An Executor that runs on the given Looper.
     */
    public MainThreadExecutor(@NonNull final Looper looper) {
        // The handler is bound to the given looper, so runnables run on that looper's thread,
        // which need not be the main thread.
        handler = new LooperHandler(looper);
    }

    /**
     * Posts a Runnable to the Looper's Handler.
     */
    @Override
    public final void execute(@NonNull final Runnable runnable) {
        // Returns at once. The runnable runs later, on the looper's thread, in the order it was
        // posted.
        handler.post(runnable);
    }
}
