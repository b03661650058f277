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

    /**
     * The dimensions of a hit on a page's module: the page key, then the module's own "name:value"
     * pairs (already joined by "|"), then its type; for example ("deelfeed", "ad:no", "chart") gives
     * "page:deelfeed|ad:no|type:chart". Empty parts are left out.
     */
    public static String buildPageKey(String page, String params, String type) {
        StringBuilder key = new StringBuilder(pageKeyFor(page));
        if (!TextUtils.isEmpty(params)) {
            if (key.length() > 0) key.append('|');
            key.append(params);
        }
        if (!TextUtils.isEmpty(type)) {
            if (key.length() > 0) key.append('|');
            key.append("type:").append(type.trim());
        }
        return key.toString();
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
