/*
 * Implements the tracker interface for Facebook App Events. getEventToken maps shared event ids to
 * Facebook event names, and trackEvent logs the event with the amount and a Bundle built by
 * toBundle, which renames the shared parameter keys to Facebook parameter names. initialize and
 * the lifecycle hooks do nothing, so this tracker depends on the Facebook SDK being set up
 * elsewhere.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.collection.SparseArrayCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.mb.library.app.App;

import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook Analytics implementation
 */
public class FacebookTracker implements TrackerProvider {

    private final CallbackManager logger;

    public FacebookTracker() {
        logger = CallbackManager.Factory.create();
    }

    /**
     * Static; forwards the flag to FacebookSdk using the App instance as the context.
     */
    public static void setLimitEventUsage(boolean enable) {
        FacebookSdk.setLimitEventAndDataUsage(App.getInstance(), enable);
    }

    @Override
    public void initialize(Application app) {
    }

    /**
     * Ids outside 0 to 6 return null, which AnalyticsManager treats as unsupported. Id 0 maps to
     * app activation, which EventLogger never sends.
     */
    @Override
    public String getEventToken(int eventId) {
        String eventToken = null;
        switch (eventId) {
            case 1:
                eventToken = "fb_mobile_content_view";
                break;
            case 2:
                eventToken = "fb_mobile_add_to_cart";
                break;
            case 3:
                eventToken = "fb_mobile_add_to_wishlist";
                break;
            case 4:
                eventToken = "SharedContent";
                break;
            case 5:
                eventToken = "fb_mobile_search";
                break;
            case 6:
                eventToken = "fb_mobile_complete_registration";
                break;
            case 0:
                eventToken = "fb_mobile_activate_app";
                break;
        }
        return eventToken;
    }

    @Override
    public void trackEvent(Context context, String eventToken, double amount, SparseArrayCompat<String> params) {
        // A new logger is created on each call; a null bundle logs the event without parameters.
        AppEventsLogger.newLogger(context).logEvent(eventToken, amount, toBundle(params));
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    /**
     * Returns null for a null or empty map. Keys without a case are dropped. For example,
     * {3:"shoes", 22:"d1"} becomes fb_search_string=shoes and device_id=d1. Key 4 is mapped, but
     * EventLogger never sets it.
     */
    public Bundle toBundle(SparseArrayCompat<String> params) {
        if (params == null || params.size() == 0) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (int i = 0; i < params.size(); i++) {
            final int key = params.keyAt(i);
            switch (key) {
                case 1:
                    bundle.putString("fb_content_id", params.valueAt(i));
                    break;
                case 0:
                    bundle.putString("fb_content_type", params.valueAt(i));
                    break;
                case 20:
                    bundle.putString("platform", params.valueAt(i));
                    break;
                case 21:
                    bundle.putString("user_id", params.valueAt(i));
                    break;
                case 22:
                    bundle.putString("device_id", params.valueAt(i));
                    break;
                case 3:
                    bundle.putString("fb_search_string", params.valueAt(i));
                    break;
                case 4:
                    bundle.putString("fb_success", params.valueAt(i));
                    break;
                case 2:
                    bundle.putString("fb_description", params.valueAt(i));
                    break;
            }
        }
        return bundle;
    }
}
