package prefs;

import android.content.Context;

/**
 * Times (ms) kept under a name across launches, such as when the follow list was last read.
 */
public final class TimestampPrefs {

    private static final String FILE = "timestamp_prefs";

    private TimestampPrefs() {
    }

    public static void saveLong(String key, Context context, long value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /** 0 when nothing was saved under the key. */
    public static long loadLong(String key, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
