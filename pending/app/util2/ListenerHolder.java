/*
 * Holds a single Listener for the whole process. The instance is created lazily with
 * double-checked locking on a volatile field. The listener is kept only through a weak reference,
 * so getListener returns null when none was set or once nothing else holds it.
 */
package app.util2;

import java.lang.ref.WeakReference;

import listener.Listener;

public class ListenerHolder {
    private WeakReference<Listener> listener;

    private static volatile ListenerHolder instance;

    public static ListenerHolder getInstance() {
        if (instance == null) {
            synchronized (ListenerHolder.class) {
                if (instance == null) {
                    instance = new ListenerHolder();
                }
            }
        }

        return instance;
    }

    public Listener getListener() {
        if (listener != null) {
            return listener.get();
        }

        return null;
    }

    public void setListener(Listener listener) {
        this.listener = new WeakReference<>(listener);
    }
}
