package hh;

import android.content.Context;
import android.content.SharedPreferences;

import app.util2.GlobalContext;

/**
 * When a cached list (a group, e.g. "explore", and its key) was last refreshed, so a screen can
 * tell whether its cache is stale.
 */
public final class CacheTimestampStore {

    private static final String FILE = "cache_timestamps";

    private CacheTimestampStore() {
    }

    private static SharedPreferences prefs() {
        return GlobalContext.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** 0 when the list was never refreshed. */
    public static long getTime(String group, String key) {
        return prefs().getLong(group + ":" + key, 0L);
    }

    public static void putTime(String group, String key, long time) {
        prefs().edit().putLong(group + ":" + key, time).apply();
    }
}
