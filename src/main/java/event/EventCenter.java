package event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bus.EventBus;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Register/unregister front of the app's event bus (bus.EventBus): a registered screen gets every
 * event posted on the bus in its public one-argument methods named onEvent... whose parameter type
 * fits the event, until it unregisters. An event posted here while no screen is registered waits
 * until flush() hands it to the screens registered then.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    private final Map<Object, Disposable> subscribers = new HashMap<>();
    private final List<Object> waiting = new ArrayList<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        subscribers.put(subscriber, EventBus.getInstance().toObservable()
                .subscribe(event -> EventBusHelper.deliver(subscriber, event), error -> { }));
    }

    public synchronized void unregister(Object subscriber) {
        Disposable disposable = subscribers.remove(subscriber);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(Object event) {
        synchronized (this) {
            if (subscribers.isEmpty() && event != null) {
                waiting.add(event);
                return;
            }
        }
        EventBus.getInstance().post(event);
    }

    /** Hands the events that waited for a registered screen to the bus (they are dropped if still none). */
    public void flush() {
        List<Object> events;
        synchronized (this) {
            events = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Object event : events) {
            EventBus.getInstance().post(event);
        }
    }
}
