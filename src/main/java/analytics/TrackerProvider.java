/*
 * Defines the contract each analytics backend fulfils so AnalyticsManager can drive them
 * uniformly: initialize once with the Application, turn a shared event id into the backend's own
 * token, log an event by that token, and receive activity pause and resume.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.collection.SparseArrayCompat;

/**
 * Interface for any Analytics implementation.
 */
interface TrackerProvider {

    void initialize(Application app);

    /**
     * A null or empty result means the backend does not support that event id, and
     * AnalyticsManager then skips it.
     */
    String getEventToken(int eventId);

    void trackEvent(Context context, String eventToken, double amount, SparseArrayCompat<String> params);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
