package bus;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

/**
 * The app's event bus: one bus for the whole process, whichever accessor callers use. Every event
 * posted reaches every subscriber subscribed at that moment; subscribers filter by type. It is
 * EventBus's bus under another name (screens post on one and listen on the other).
 */
public final class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Observable<Object> bus = EventBus.getInstance().toObservable();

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
        return bus;
    }

    public Observable<Object> asObservable() {
        return bus;
    }

    public Observable<Object> events() {
        return bus;
    }

    public Flowable<Object> toFlowable() {
        return bus.toFlowable(BackpressureStrategy.BUFFER);
    }
}
