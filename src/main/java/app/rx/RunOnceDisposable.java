/*
 * A Disposable whose cleanup runs at most once and always on the Android main thread.
 */
package app.rx;

import android.os.Looper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * a Disposable whose cleanup runs only once, on the main thread
 */
public abstract class RunOnceDisposable implements Disposable {
    private final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final void dispose() {
        // compareAndSet lets only the first dispose call through, even under concurrent calls.
        if (this.disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                // Off the main thread, cleanup is posted there, so it may run after dispose
                // returns.
                AndroidSchedulers.mainThread().scheduleDirect(this::onDispose);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        // Becomes true as soon as dispose is first called, even before onDispose has run.
        return this.disposed.get();
    }

    protected abstract void onDispose();
}
