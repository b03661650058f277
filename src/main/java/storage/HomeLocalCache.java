package storage;

import android.content.Context;

/**
 * The local home's last data (LocalHomeData as JSON), shown before the network answers.
 */
public class HomeLocalCache {
    private static final String FILE = "local_home_cache";
    private static final String KEY = "home_data";

    public static void save(Context context, String json) {
        context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, json).apply();
    }

    /** The saved JSON, or "" when none was saved. */
    public static String read(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
