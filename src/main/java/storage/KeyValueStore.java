package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.mb.library.app.App;

/**
 * Small flags and values that outlive the app's run (tips already shown, the time a list was last
 * seen), kept in one preference file. The calls without a context use the application's.
 */
public class KeyValueStore {
    private static final String FILE = "belvonor_key_values";

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context.getApplicationContext() : App.getAppContext();
        return c.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs(null).edit().putBoolean(key, value).apply();
    }

    /** false when nothing was stored. */
    public static boolean getBoolean(String key) {
        return prefs(null).getBoolean(key, false);
    }

    /** "" when nothing was stored. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
