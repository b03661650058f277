package weltavo;

import android.view.View;

import io.reactivex.rxjava3.core.Observable;

/**
 * A view's clicks as an Observable (as RxBinding's RxView.clicks): each click emits the view; the
 * click listener is set on subscribe and taken off when the subscription is disposed. Callers
 * throttle it (throttleFirst) to take one tap of a quick series.
 */
public final class WeltaVo {

    private WeltaVo() {
    }

    public static Observable<Object> clicks(View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(v);
                }
            });
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
