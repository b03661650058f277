/*
 * Runs a Retrofit Call asynchronously with enqueue and exposes it as an Observable of one
 * Response. Each subscription uses a fresh clone and a CallCallback that is both the subscriber's
 * Disposable and Retrofit's callback. The callback emits the response and then completes, or
 * reports the failure. It checks the disposed flag throughout so nothing is delivered after
 * disposal.
 */
package rxadapter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CallEnqueueObservable<T> extends Observable<Response<T>> {
    private final Call<T> call;

    CallEnqueueObservable(Call<T> originalCall) {
        this.call = originalCall;
    }

    @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
        // Clone the call for each new observer.
        Call<T> call = this.call.clone();
        CallCallback<T> callback = new CallCallback<>(call, observer);
        // onSubscribe runs before enqueue so the observer can dispose right away; the check then
        // avoids starting a request that nobody wants.
        observer.onSubscribe(callback);
        if (!callback.isDisposed()) {
            call.enqueue(callback);
        }
    }

    private static final class CallCallback<T> implements Disposable, Callback<T> {
        private final Call<?> call;
        private final Observer<? super Response<T>> observer;
        /**
         * Volatile because dispose and the Retrofit callbacks can run on different threads, and
         * each must see the other's write.
         */
        private volatile boolean disposed;
        /**
         * Set just before onComplete. If onComplete then throws, the throwable goes to the global
         * handler instead of being sent as a second terminal event.
         */
        boolean emitted = false;

        CallCallback(Call<?> call, Observer<? super Response<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override public void dispose() {
            // The flag is set before cancel so that a response arriving afterwards is ignored.
            // Retrofit reports the cancelled call through onFailure with isCanceled true, and that
            // failure is dropped as well.
            disposed = true;
            call.cancel();
        }

        @Override public boolean isDisposed() {
            return disposed;
        }

        @Override public void onResponse(Call<T> call, Response<T> response) {
            if (disposed) return;

            try {
                observer.onNext(response);

                // The observer may dispose inside onNext; in that case completion is skipped.
                if (!disposed) {
                    emitted = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // If onNext throws, emitted is still false and the throwable becomes onError; if
                // onComplete throws, emitted is true and only the global handler sees it.
                if (emitted) {
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override public void onFailure(Call<T> call, Throwable t) {
            // When call.isCanceled() holds, the failure is dropped and the observer gets nothing.
            if (call.isCanceled()) return;

            try {
                // Network or conversion failures reach the observer as onError. If the observer
                // itself throws, both throwables go together to the global handler.
                observer.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }
    }
}
