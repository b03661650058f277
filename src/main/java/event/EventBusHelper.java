package event;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

import bus.EventBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Registers a screen on the app's event bus (bus.EventBus) in the older subscriber style: each
 * event posted while it is registered goes, on the main thread, to its public one-argument
 * methods named onEvent... whose parameter type the event is. Registering twice keeps one
 * subscription; unregister ends it.
 */
public final class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private final Map<Object, Disposable> subscribers = new IdentityHashMap<>();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> deliver(subscriber, event), Throwable::printStackTrace);
        subscribers.put(subscriber, disposable);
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

    /**
     * Hands the event to the subscriber's public onEvent... methods that take its type (EventCenter
     * delivers the same way). A method that throws is logged and ends this delivery, so the
     * subscription stays alive for later events.
     */
    static void deliver(Object subscriber, Object event) {
        try {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1
                        && !Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(subscriber, event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
