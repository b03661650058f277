package event;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import bus.EventBus;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Register/unregister front of the app's event bus (bus.EventBus): a registered screen gets every
 * event posted on the bus in its public one-argument methods named onEvent... whose parameter type
 * fits the event, until it unregisters.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    private final Map<Object, Disposable> subscribers = new HashMap<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        subscribers.put(subscriber, EventBus.getInstance().toObservable()
                .subscribe(event -> deliver(subscriber, event), error -> { }));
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
        EventBus.getInstance().post(event);
    }

    private static void deliver(Object subscriber, Object event) throws Exception {
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(subscriber, event);
            }
        }
    }
}
