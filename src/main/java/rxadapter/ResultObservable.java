/*
 * Turns a stream of Responses into a stream of Results, so an upstream error becomes an ordinary
 * item instead of an error signal. Each response is wrapped with Result.success. An upstream error
 * is wrapped with Result.error, emitted, and followed by onComplete, so a subscriber normally sees
 * no onError at all.
 */
package rxadapter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Observer;

import retrofit2.Response;

final class ResultObservable<T> extends Observable<Result<T>> {
    private final Observable<Response<T>> upstream;

    ResultObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override protected void subscribeActual(Observer<? super Result<T>> observer) {
        upstream.subscribe(new ResultObserver<>(observer));
    }

    private static class ResultObserver<R> implements Observer<Response<R>> {
        private final Observer<? super Result<R>> downstream;

        ResultObserver(Observer<? super Result<R>> observer) {
            this.downstream = observer;
        }

        @Override public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override public void onNext(Response<R> response) {
            // Every response is wrapped, including non-2xx ones; unlike BodyObservable, nothing
            // here turns a bad status into an error.
            downstream.onNext(Result.success(response));
        }

        @Override public void onError(Throwable throwable) {
            try {
                // If downstream throws while taking the error item, that throwable becomes a real
                // onError and the return below skips completion.
                downstream.onNext(Result.error(throwable));
            } catch (Throwable t) {
                try {
                    downstream.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    // Fatal errors are rethrown; otherwise both throwables go together to the
                    // global handler, since downstream cannot take further events.
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
                return;
            }
            downstream.onComplete();
        }

        @Override public void onComplete() {
            downstream.onComplete();
        }
    }
}
