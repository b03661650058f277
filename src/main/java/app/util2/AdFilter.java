package app.util2;

import android.content.Context;

/**
 * Whether the user has turned ads off: article pages then load no ad slots.
 */
public final class AdFilter {
    private static final String PREFS = "COM.USA.NEWS.SET";
    private static final String KEY = "com.belvonor.app.ads.hidden";

    private AdFilter() {
    }

    public static boolean isAdHidden(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setAdHidden(Context context, boolean hidden) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, hidden).apply();
    }
}
