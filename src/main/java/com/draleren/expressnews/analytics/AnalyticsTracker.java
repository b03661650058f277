package com.draleren.expressnews.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the app's analytics hits: screen views and actions (category, action, page key and the
 * dimensions of an AnalyticsEvent). The screens reach it as AnalyticsTracker.instance (or INSTANCE,
 * Companion) or through its static calls. Hits are written to the log under the tag "Analytics".
 */
public class AnalyticsTracker {
    public static final String TAG = "Analytics";
    public static final AnalyticsTracker instance = new AnalyticsTracker();
    public static final AnalyticsTracker INSTANCE = instance;
    public static final AnalyticsTracker Companion = instance;

    private static final long DELAY_MS = 500;
    private static Handler handler;

    public AnalyticsTracker() {
    }

    public AnalyticsTracker(Context context) {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    // Screens

    public static void trackScreenWithDimensions(String screen, AnalyticsEvent event) {
        send("screen", screen, null, null, event);
    }

    public static void trackScreen(String screen) {
        send("screen", screen, null, null, null);
    }

    public static void trackScreen(String screen, AnalyticsEvent event, String url) {
        send("screen", screen, null, url, event);
    }

    public static void trackScreenName(String screen) {
        send("screen", screen, null, null, null);
    }

    public static void trackScreenView(String screen, AnalyticsEvent event) {
        send("screen", screen, null, null, event);
    }

    public static void trackPageView(String screen, AnalyticsEvent event) {
        send("screen", screen, null, null, event);
    }

    public static void logPageView(String screen, AnalyticsEvent event) {
        send("screen", screen, null, null, event);
    }

    public static void trackPage(String screen) {
        send("screen", screen, null, null, null);
    }

    public static void trackPage(String screen, AnalyticsEvent event) {
        send("screen", screen, null, null, event);
    }

    public static void trackEventWithDimensions(String screen, AnalyticsEvent event) {
        send("screen", screen, null, null, event);
    }

    // Actions

    public static void trackActionWithDimensions(String category, String action, String page, AnalyticsEvent event) {
        send(category, action, null, page, event);
    }

    public static void trackEvent(String category, String action, String page, AnalyticsEvent event) {
        send(category, action, null, page, event);
    }

    public static void trackEvent(String category, String action) {
        send(category, action, null, null, null);
    }

    public static void trackEvent(String category, String action, String label) {
        send(category, action, label, null, null);
    }

    public static void sendEvent(String category, String action, String page, AnalyticsEvent event) {
        send(category, action, null, page, event);
    }

    public static void logClick(String category, String action, String page, AnalyticsEvent event) {
        send(category, action, null, page, event);
    }

    public static void trackClick(String category, String action, String page, AnalyticsEvent event) {
        send(category, action, null, page, event);
    }

    public static void track(String category, String action, String page, AnalyticsEvent event) {
        send(category, action, null, page, event);
    }

    public static void logEvent(String category, String action, String label, AnalyticsEvent event) {
        send(category, action, label, null, event);
    }

    /** An action that took time: the milliseconds go out as the label's value. */
    public static void logTimedEvent(String category, String action, String label, AnalyticsEvent event, long time) {
        send(category, action, TextUtils.isEmpty(label) ? String.valueOf(time) : label + ":" + time, null, event);
    }

    public static void trackAction(String category, String action) {
        send(category, action, null, null, null);
    }

    public static void trackAction(String category, String action, String label) {
        send(category, action, label, null, null);
    }

    public static void trackAction(String category, String action, String page, AnalyticsEvent event) {
        send(category, action, null, page, event);
    }

    public static void logAction(String action, AnalyticsEvent event) {
        send(null, action, null, null, event);
    }

    public static void trackActionWithLabel(String category, String action, String label) {
        send(category, action, label, null, null);
    }

    public static void trackCategoryEvent(String category, String action, String label) {
        send(category, action, label, null, null);
    }

    public static void trackCategoryEvent(String category, String action, String page, AnalyticsEvent event) {
        send(category, action, null, page, event);
    }

    /** Sent once the screen has settled, so that it doesn't hold up the click that caused it. */
    public static void trackDelayedEvent(final String category, final String action, final String page,
                                         final AnalyticsEvent event) {
        synchronized (AnalyticsTracker.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.postDelayed(() -> send(category, action, null, page, event), DELAY_MS);
    }

    /** A click described by maps: what was clicked, its scheme and the A/B tests it was under. */
    public void trackClick(Map<String, ?> params, Map<String, String> otherParams, Map<String, ?> abTests) {
        Map<String, Object> all = new LinkedHashMap<>();
        if (otherParams != null) all.putAll(otherParams);
        if (abTests != null) all.putAll(abTests);
        track("click", params, all);
    }

    public void trackClick(Map<String, ?> params, Map<String, ?> extra) {
        track("click", params, extra);
    }

    public void trackExposure(Map<String, ?> params, Map<String, ?> extra) {
        track("exposure", params, extra);
    }

    public void track(Map<String, ?> params, Map<String, ?> extra) {
        track("event", params, extra);
    }

    public void track(String name, Map<String, ?> params, Map<String, ?> extra) {
        Map<String, Object> all = new LinkedHashMap<>();
        if (params != null) all.putAll(params);
        if (extra != null) all.putAll(extra);
        Log.d(TAG, name + " " + all);
    }

    /**
     * A search screen's log event (the class and name of the event, the list and the action it is
     * about, the content category, its key values, the data and experiment that go with it), written
     * under its log tag like the other hits.
     */
    public void logEvent(String className, String name, String page, String action, String category,
                         Map<String, ?> values, Map<String, ?> data, Map<String, ?> abtest, String tag) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("className", className);
        params.put("name", name);
        if (!TextUtils.isEmpty(page)) params.put("page", page);
        if (!TextUtils.isEmpty(action)) params.put("action", action);
        if (!TextUtils.isEmpty(category)) params.put("category", category);
        if (values != null) params.putAll(values);
        Map<String, Object> extra = new LinkedHashMap<>();
        if (data != null) extra.putAll(data);
        if (abtest != null && !abtest.isEmpty()) extra.put("extra", abtest);
        track(TextUtils.isEmpty(tag) ? "event" : tag, params, extra);
    }

    /** The same search log event without an experiment. */
    public void logEvent(String className, String name, String page, String action, String category,
                         Map<String, ?> values, Map<String, ?> data, String tag) {
        logEvent(className, name, page, action, category, values, data, null, tag);
    }

    /** A result of a search list opened: where it was (id, type, position) and what was searched. */
    public void logItemClick(Map<String, ?> params, Map<String, ?> extra) {
        logEvent("au.search_analysis", "search_event", "search_list", "click_item", null, params, extra, null,
                "SEARCH.EVENT.LOG");
    }

    /** A search list seen: its category and what it showed for the keyword. */
    public void logPageView(Map<String, ?> params, Map<String, ?> extra) {
        logEvent("au.search_analysis", "search_event", "search_list", "page_view", null, params, extra, null,
                "SEARCH.EVENT.LOG");
    }

    static String hit(String category, String action, String label, String page, AnalyticsEvent event) {
        StringBuilder sb = new StringBuilder();
        sb.append(category == null ? "screen" : category).append(" / ").append(action);
        if (!TextUtils.isEmpty(label)) sb.append(" label=").append(label);
        if (!TextUtils.isEmpty(page)) sb.append(" page=").append(page);
        if (event != null) sb.append(' ').append(event.dimensions());
        return sb.toString();
    }

    private static void send(String category, String action, String label, String page, AnalyticsEvent event) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Log.d(TAG, hit(category, action, label, page, event));
    }
}
