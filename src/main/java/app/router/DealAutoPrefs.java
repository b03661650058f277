/*
 * Saves and reads long values by caller-given key in the private preferences file
 * "belvonor_deal_auto". With a null context, saving does nothing and loading returns 0, as it also
 * does for a missing key.
 */
package app.router;

import android.content.Context;

public class DealAutoPrefs {

    public static void saveLong(String key, Context context, long value) {
        if (context == null)
            return;

        // commit writes synchronously, so the value is on disk once this call returns.
        context.getSharedPreferences("belvonor_deal_auto", Context.MODE_PRIVATE)
            .edit()
            .putLong(key, value)
            .commit();
    }

    public static long loadLong(String key, Context context) {
        if (context == null)
            return 0;

        return
            context.getSharedPreferences("belvonor_deal_auto", Context.MODE_PRIVATE)
                .getLong(key, 0);
    }
}
