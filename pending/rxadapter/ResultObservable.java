package rxadapter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

import oh.i_2;
import oh.m_2;

import retrofit2.Response;

/**
 * Turns an upstream error into a Result.error item followed by completion, so downstream sees
 * errors as data.
 */
final class ResultObservable<T> extends i_2<Result<T>> {
    private final i_2<Response<T>> upstream;

    ResultObservable(i_2<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override protected void E(m_2<? super Result<T>> observer) {
        upstream.a(new ResultObserver<>(observer));
    }

    private static class ResultObserver<R> implements m_2<Response<R>> {
        private final m_2<? super Result<R>> downstream;

        ResultObserver(m_2<? super Result<R>> observer) {
            this.downstream = observer;
        }

        @Override public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override public void onNext(Response<R> response) {
            downstream.onNext(Result.success(response));
        }

        @Override public void onError(Throwable throwable) {
            // If onNext with the error result throws, that throwable is sent to onError and
            // onComplete is skipped.
            try {
                downstream.onNext(Result.error(throwable));
            } catch (Throwable t) {
                try {
                    downstream.onError(t);
                } catch (Throwable inner) {
                    // When onError throws as well, both throwables are combined and passed to
                    // vh.a_2.p.
                    Exceptions.b(inner);
                    vh.a_2.p(new CompositeException(t, inner));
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
