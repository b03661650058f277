package com.draleren.expressnews.analytics;

import android.text.TextUtils;

/**
 * The page key that goes with a hit, as the Kotlin screens ask for it ("page:usersearch"), with an
 * optional value after it in the "key:value|key:value" form that the labels use.
 */
public class AnalyticsEventBuilder {

    public static String build(String page) {
        return AnalyticsKeyBuilder.pageKeyFor(page);
    }

    /** "page:usersearch|value:TOP" for build("usersearch", "value:TOP"); no value gives the page key. */
    public static String build(String page, String value) {
        String key = AnalyticsKeyBuilder.pageKeyFor(page);
        if (TextUtils.isEmpty(value)) {
            return key;
        }
        return TextUtils.isEmpty(key) ? value : key + "|" + value;
    }

    public static String buildEventValue(String page, String value) {
        return build(page, value);
    }

    public static String create(String page) {
        return build(page);
    }

    public static String createLabel(String page) {
        return build(page);
    }

    public static String buildPage(String page) {
        return build(page);
    }

    public static String buildPageInfo(String page) {
        return build(page);
    }

    public static String buildSource(String page) {
        return build(page);
    }
}
