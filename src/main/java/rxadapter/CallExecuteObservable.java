/*
 * Runs a clone of a Retrofit Call synchronously with execute on the subscribing thread, blocking
 * until the response arrives, then emits it and completes. A CallDisposable lets the subscriber
 * cancel. The disposed flag is checked after onSubscribe, after execute and after onNext, so
 * nothing is emitted once the subscriber has disposed.
 */
package rxadapter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Observer;

import retrofit2.Call;
import retrofit2.Response;

final class CallExecuteObservable<T> extends Observable<Response<T>> {
    private final Call<T> call;

    CallExecuteObservable(Call<T> originalCall) {
        this.call = originalCall;
    }

    @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
        // Clone the call for each new observer.
        Call<T> call = this.call.clone();
        CallDisposable disposable = new CallDisposable(call);
        observer.onSubscribe(disposable);
        // Returning here skips execute entirely when the subscriber disposed inside onSubscribe.
        if (disposable.isDisposed()) {
            return;
        }

        // Set just before onComplete, so a throw from onComplete goes to the global handler
        // instead of producing a second terminal event.
        boolean terminated = false;
        try {
            // This blocks the thread. Cancelling from another thread makes it throw, and that
            // throwable is then dropped because the disposable already reports disposed.
            Response<T> response = call.execute();

            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }

            if (!disposable.isDisposed()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            // A throw from onNext or from execute leaves terminated false and becomes onError; a
            // throw from onComplete leaves it true and only reaches the global handler.
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    private static final class CallDisposable implements Disposable {
        private final Call<?> call;
        /**
         * Volatile because dispose may be called from another thread while execute blocks this
         * one.
         */
        private volatile boolean disposed;

        CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
