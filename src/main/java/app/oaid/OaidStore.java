/*
 * Wraps one private SharedPreferences file as a process-wide singleton for saving string values by
 * key. init must run with a Context before getInstance, which throws otherwise; later init calls
 * keep the first instance.
 */
package app.oaid;

import android.content.Context;
import android.content.SharedPreferences;

public class OaidStore {
    private static OaidStore instance;
    /**
     * Static, yet assigned only by the constructor, which init calls once.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private OaidStore(Context context) {
        prefs = context.getSharedPreferences("sso_oaid_save.txt", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized OaidStore getInstance() {
        if (instance == null) {

            throw new RuntimeException("please init first!");
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new OaidStore(context);
        }
    }


    public synchronized final void putValue(String key, String value) {

        // commit writes to disk synchronously and blocks until done; its success result is
        // ignored.
        editor.putString(key, value).commit();
    }


    public synchronized final String getValue(String key, String defaultStr) {

        return prefs.getString(key, defaultStr);
    }
}
