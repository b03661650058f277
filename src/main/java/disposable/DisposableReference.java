/*
 * Wraps a reactive-streams Subscription as a Disposable. dispose takes the subscription out with
 * getAndSet(null), so cancel runs at most once even under concurrent calls, and a null reference
 * counts as disposed, including one built with a null initial value.
 */
package disposable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class DisposableReference extends AtomicReference<Subscription> implements Disposable {
    private static final long serialVersionUID = 5718521705281392066L;

    public DisposableReference(Subscription initialValue) {
        super(initialValue);
    }

    @Override
    public void dispose() {
        if (get() != null) {
            Subscription d = getAndSet(null);
            if (d != null) {
                try {
                    d.cancel();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // A non-fatal exception from cancel goes to the RxJava global error handler
                    // instead of reaching the caller.
                    RxJavaPlugins.onError(ex);
                }
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == null;
    }
}
