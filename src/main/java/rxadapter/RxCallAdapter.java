/*
 * Retrofit CallAdapter that turns a Call into the RxJava type a service method declares. adapt
 * builds a chain step by step. It starts from an enqueue or execute source, optionally wraps items
 * as Result or bare bodies, and optionally applies subscribeOn with the stored scheduler. Finally
 * it converts the chain using the first flag set among Flowable, Single, Maybe and Completable,
 * falling back to a plain Observable.
 */
package rxadapter;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Scheduler;

import retrofit2.Call;
import retrofit2.CallAdapter;

final class RxCallAdapter<R> implements CallAdapter<R, Object> {
    /**
     * The type Retrofit uses to choose the body converter; responseType returns it unchanged.
     */
    private final Type responseType;
    /**
     * When null, no subscribeOn is added, so an execute-based call blocks whichever thread
     * subscribes.
     */
    @Nullable private final Scheduler scheduler;
    private final boolean isAsync;
    /**
     * If both isResult and isBody are set, isResult wins because of the else-if in adapt.
     */
    private final boolean isResult;
    private final boolean isBody;
    private final boolean isFlowable;
    private final boolean isSingle;
    private final boolean isMaybe;
    private final boolean isCompletable;

    RxCallAdapter(Type responseType, @Nullable Scheduler scheduler, boolean isAsync, boolean isResult,
                  boolean isBody, boolean isFlowable, boolean isSingle, boolean isMaybe, boolean isCompletable) {
        this.responseType = responseType;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isResult = isResult;
        this.isBody = isBody;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;
    }

    @Override public Type responseType() {
        return responseType;
    }

    @Override public Object adapt(Call<R> call) {
        Observable<?> observable = isAsync
                ? new CallEnqueueObservable<>(call)
                : new CallExecuteObservable<>(call);

        if (isResult) {
            // Raw casts are needed because observable is typed Observable<?> while the wrappers expect a
            // Response element type.
            observable = new ResultObservable<>((Observable) observable);
        } else if (isBody) {
            observable = new BodyObservable<>((Observable) observable);
        }

        Scheduler scheduler = this.scheduler;
        if (scheduler != null) {
            observable = observable.subscribeOn(scheduler);
        }

        if (isFlowable) {
            // LATEST keeps only the newest item under backpressure; each call yields at most one
            // item here.
            return observable.toFlowable(BackpressureStrategy.LATEST);
        }
        if (isSingle) {
            // The Single fails with NoSuchElementException if the chain completes without an item.
            return observable.singleOrError();
        }
        if (isMaybe) {
            // The Maybe completes empty instead of failing when no item arrives.
            return observable.singleElement();
        }
        if (isCompletable) {
            // Items are dropped, and only completion or the error is passed on.
            return observable.ignoreElements();
        }
        // Passes the plain Observable through the RxJava global assembly hook before returning it.
        return (Object) RxJavaPlugins.onAssembly((Observable) observable);
    }
}
