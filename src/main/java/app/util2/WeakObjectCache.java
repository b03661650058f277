/*
 * Process-wide singleton map from string keys to weakly held objects. get returns null when a key
 * is absent or its object has been collected.
 */
package app.util2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakObjectCache {

    /**
     * volatile lets getInstance's double-checked lock publish a fully built instance.
     */
    private static volatile WeakObjectCache instance;

    public static WeakObjectCache getInstance() {
        if (instance == null) {
            synchronized (WeakObjectCache.class) {
                if (instance == null) {
                    instance = new WeakObjectCache();
                }
            }
        }
        return instance;
    }

    private Map cache = new HashMap();

    public Object get(String key) {
        WeakReference r = (WeakReference) cache.get(key);
        return r != null ? r.get() : null;
    }

    public void put(String key, Object obj) {
        WeakReference r = new WeakReference(obj);
        cache.put(key, r);
    }
}
