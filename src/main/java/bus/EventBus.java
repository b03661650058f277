package bus;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * The app-wide event bus: a screen posts an event object and every screen that listens to
 * toObservable() gets it (those listening at the time; nothing is kept for later listeners).
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public static EventBus getBus() {
        return INSTANCE;
    }

    public void post(Object event) {
        if (event != null) {
            bus.onNext(event);
        }
    }

    public void send(Object event) {
        post(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    public Observable<Object> observable() {
        return bus;
    }

    public Observable<Object> getObservable() {
        return bus;
    }

    public Observable<Object> asObservable() {
        return bus;
    }
}
