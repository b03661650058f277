/*
 * Turns a stream of Retrofit Response objects into a stream of their bodies. Each subscription
 * wraps the downstream in a fresh BodyObserver. A successful response passes its body on; any
 * other response becomes an HttpException error. After such an error, the upstream's later
 * terminal signals are suppressed or sent to the global handler. The only state is the
 * per-subscription terminated flag.
 */
package rxadapter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Observer;

import retrofit2.Response;
import retrofit2.adapter.rxjava3.HttpException;

final class BodyObservable<T> extends Observable<T> {
    private final Observable<Response<T>> upstream;

    BodyObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override protected void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new BodyObserver<T>(observer));
    }

    private static class BodyObserver<R> implements Observer<Response<R>> {
        private final Observer<? super R> downstream;
        /**
         * Set once a non-successful response has been sent downstream as an error; it keeps the
         * upstream's following onComplete or onError from producing a second terminal event.
         */
        private boolean terminated;

        BodyObserver(Observer<? super R> downstream) {
            this.downstream = downstream;
        }

        @Override public void onSubscribe(Disposable disposable) {
            // Passes the upstream Disposable straight through, so disposing downstream cancels the
            // underlying call.
            downstream.onSubscribe(disposable);
        }

        @Override public void onNext(Response<R> response) {
            // isSuccessful covers status codes 200 to 299; a 404, for example, takes the else
            // branch and ends the stream with an HttpException that keeps the response.
            if (response.isSuccessful()) {
                downstream.onNext(response.body());
            } else {
                // Set before onError is called, so the flag already holds even if downstream
                // throws or upstream completes right afterwards.
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    downstream.onError(t);
                } catch (Throwable inner) {
                    // Fatal errors are rethrown. Any other throwable from downstream is combined
                    // with the HTTP error and sent to the global handler, since downstream has
                    // already received its terminal event.
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        @Override public void onComplete() {
            // After a non-successful response, the upstream's normal completion is dropped so the
            // observer never sees onComplete following onError.
            if (!terminated) {
                downstream.onComplete();
            }
        }

        @Override public void onError(Throwable throwable) {
            if (!terminated) {
                // An upstream error is forwarded only while the stream is still open; the else
                // branch reports a second error to the global handler, wrapped with the original
                // as its cause.
                downstream.onError(throwable);
            } else {
                // This should never happen! onNext handles and forwards errors automatically.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                broken.initCause(throwable);
                RxJavaPlugins.onError(broken);
            }
        }
    }
}
