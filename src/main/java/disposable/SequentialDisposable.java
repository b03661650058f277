/*
 * Holds one replaceable Disposable through RxJava's DisposableHelper: update swaps in a new item
 * and disposes the previous one, replace swaps without disposing it, and once the holder is
 * disposed both return false and dispose the incoming item.
 */
package disposable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SequentialDisposable
        extends AtomicReference<Disposable>
        implements Disposable {

    private static final long serialVersionUID = -754898800686245608L;

    public SequentialDisposable() {

    }

    public SequentialDisposable(Disposable initialDisposable) {
        lazySet(initialDisposable);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    public boolean replace(Disposable next) {
        return DisposableHelper.replace(this, next);
    }

    public boolean update(Disposable next) {
        return DisposableHelper.set(this, next);
    }
}
