package bus;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

/**
 * The app's event bus under the name some screens use for it: the same bus as EventBus, so an
 * event posted on either reaches the listeners of both. Every event posted reaches every
 * subscriber subscribed at that moment; subscribers filter by type.
 */
public final class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public static RxBus instance() {
        return INSTANCE;
    }

    public static RxBus getBus() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getInstance().post(event);
    }

    public Observable<Object> toObservable() {
        return EventBus.getInstance().toObservable();
    }

    public Observable<Object> asObservable() {
        return toObservable();
    }

    public Observable<Object> events() {
        return toObservable();
    }

    public Flowable<Object> toFlowable() {
        return toObservable().toFlowable(BackpressureStrategy.BUFFER);
    }
}
