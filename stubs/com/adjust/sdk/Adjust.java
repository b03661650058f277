// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the registry does not serve at the
// versions tried (4.33.0, 4.28.0). The stand-in sends nothing: events are dropped, no attribution or deep link ever arrives, and
// there is no advertising id.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
    private static boolean enabled = true;

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onResume(Object activity) {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void trackEvent(String eventToken) {
        trackEvent(new AdjustEvent(eventToken));
    }

    public static void setEnabled(boolean enabled) {
        Adjust.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        if (listener != null) {
            listener.onGoogleAdIdRead(null);
        }
    }
}
