package com.draleren.expressnews.analytics;

import android.content.Context;

/** The home menu's taps, sent as events of the "home-menu" category. */
public class HomeMenuTracker {
    public static final String CATEGORY = "home-menu";

    public static void trackMenuClick(Context context, String action) {
        if (context == null || action == null) {
            return;
        }
        AnalyticsTracker.trackEvent(CATEGORY, action);
    }
}
