package com.draleren.expressnews.analytics;

import android.text.TextUtils;

/**
 * Builds the page keys that go with analytics hits: "page:" and the page's name, or a key under a
 * prefix of its own ("query:shoes").
 */
public class AnalyticsKeyBuilder {
    public static final String PAGE_PREFIX = "page";

    public static String pageKeyFor(String page) {
        return pageKeyWithPrefix(PAGE_PREFIX, page);
    }

    /** A key below prefix; with no prefix the key stands alone. An empty key gives an empty key. */
    public static String pageKeyWithPrefix(String prefix, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        key = key.trim();
        return TextUtils.isEmpty(prefix) ? key : prefix + ":" + key;
    }

    public static String buildPageKey(String page) {
        return pageKeyFor(page);
    }

    public static String build(String page) {
        return pageKeyFor(page);
    }

    public static String buildDimensions(String page) {
        return pageKeyFor(page);
    }

    public static String forPage(String page) {
        return pageKeyFor(page);
    }

    public static String pageKey(String page) {
        return pageKeyFor(page);
    }

    public static String keyFor(String page) {
        return pageKeyFor(page);
    }

    public static String dimensions(String page) {
        return pageKeyFor(page);
    }
}
