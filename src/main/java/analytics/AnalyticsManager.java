/*
 * Holds the process-wide set of tracker providers, keyed by single-bit masks, and fans calls out
 * to them. init must run first; only its first call with a nonzero mask takes effect, and every
 * dispatch method returns silently while providers is null. Event dispatch filters providers by
 * mask, asks each for its own token for the shared event id, and skips providers that return no
 * token.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

public class AnalyticsManager {
    /**
     * Each provider gets one bit, so callers can combine them; BITMASK_ALL is 0x3.
     */
    public static final int BITMASK_FACEBOOK = 0x1;
    public static final int BITMASK_ADJUST = 0x2;
    public static final int BITMASK_ALL = BITMASK_FACEBOOK | BITMASK_ADJUST;

    /**
     * Keys are the BITMASK values, so keyAt(i) can be tested directly against a caller's mask.
     */
    private static SparseArrayCompat<TrackerProvider> providers;

    /**
     * Later calls are ignored even with a different mask, while mask 0 leaves providers null so a
     * later call can still set them up. For example, BITMASK_ADJUST (2) creates only an
     * AdjustTracker.
     */
    public static void init(Context context, int bitmask) {
        if (providers != null || bitmask == 0) {
            return;
        }
        providers = new SparseArrayCompat<>(2);
        if ((bitmask & BITMASK_FACEBOOK) != 0) {
            providers.append(BITMASK_FACEBOOK, new FacebookTracker());
        }
        if ((bitmask & BITMASK_ADJUST) != 0) {
            providers.append(BITMASK_ADJUST, new AdjustTracker());
        }
    }

    /**
     * For example, mask BITMASK_FACEBOOK with event id 4 reaches only FacebookTracker, which maps
     * 4 to its share token.
     */
    public static void dispatchToProviders(Context context, int providerBitMask, int eventId, double amount, SparseArrayCompat<String> params) {
        if (providers == null) {
            return;
        }

        for (int i = 0; i < providers.size(); i++) {
            if ((providers.keyAt(i) & providerBitMask) != 0) {
                TrackerProvider provider = providers.valueAt(i);
                final String eventToken = provider.getEventToken(eventId);
                if (!TextUtils.isEmpty(eventToken)) {
                    provider.trackEvent(context, eventToken, amount, params);
                }
            }
        }
    }

    public static void dispatchToAllProviders(Context context, int eventId, SparseArrayCompat<String> params) {
        dispatchToProviders(context, BITMASK_ALL, eventId, 0.0d, params);
    }

    public static void dispatchActivityPaused(Activity activity) {
        if (providers == null) {
            return;
        }

        for (int i = 0; i < providers.size(); i++) {
            providers.valueAt(i).onActivityPaused(activity);
        }
    }

    public static void dispatchActivityResumed(Activity activity) {
        if (providers == null) {
            return;
        }

        for (int i = 0; i < providers.size(); i++) {
            providers.valueAt(i).onActivityResumed(activity);
        }
    }

    /**
     * Keys are kept sorted, so Facebook (1) is initialized before Adjust (2).
     */
    public static void dispatchInitialize(Application application) {
        if (providers == null) {
            return;
        }
        for (int i = 0; i < providers.size(); i++) {
            providers.valueAt(i).initialize(application);
        }
    }

    /**
     * Applies to both SDKs whatever mask init used, and works even before init.
     */
    public static void setTrackingEnabled(boolean enabled) {
        AdjustTracker.setTrackingEnabled(enabled);
        FacebookTracker.setLimitEventUsage(enabled);
    }
}
