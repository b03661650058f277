/*
 * Collects Disposable items so they can be released together: add stores each one under the
 * object's lock in a list created on first use, remove and delete take one out again, and dispose
 * marks the group disposed, detaches the list and disposes every stored item. Once disposed, the
 * group stays disposed, and a later add disposes the incoming item at once instead of storing it.
 */
package disposable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 可统一释放的 Disposable 容器
 */
public final class DisposableGroup implements Disposable, DisposableContainer {

    /**
     * Volatile so that the unlocked fast-path checks in add, remove and dispose see a flag set by
     * another thread; each method checks it again inside the lock.
     */
    volatile boolean disposed;

    /**
     * Null until the first successful add, and set back to null by dispose.
     */
    List<Disposable> disposables;

    @Override
    public boolean delete(Disposable disposable) {
        // The item is disposed only if remove found it, so an item that is not in the group is
        // left untouched.
        if(remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable disposable) {
        Objects.requireNonNull(disposable, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> ds = disposables;
                    if (ds == null) {
                        ds = new LinkedList<Disposable>();
                        disposables = ds;
                    }
                    ds.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the group is already disposed, so the item is disposed rather than
        // left live.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> ds = disposables;
            if (ds == null || !ds.remove(disposable)) {
                return false;
            }
        }
        return true;
    }

    void disposeAll(List<Disposable> toDispose) {
        if (toDispose == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Disposable o : toDispose) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                // The loop calls dispose on each item before anything is thrown, except that
                // throwIfFatal rethrows a fatal error at once; one failure is rethrown through
                // wrapOrThrow, and two or more are bundled into a CompositeException.
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> ds;
        synchronized (this) {
            if (disposed) {
                return;
            }

            disposed = true;
            ds = disposables;
            disposables = null;
        }

        // Runs outside the lock, so the items' own dispose code never executes while the group's
        // monitor is held.
        disposeAll(ds);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

}
