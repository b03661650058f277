/*
 * Stores and reads per-key refresh timestamps as longs in two private SharedPreferences files, one
 * keyed by an id and the other by a combined city-and-sort key. Each getter returns 0 when the key
 * was never written or the Context is null. Each setter writes synchronously with commit(), so a
 * read that follows sees the value.
 */
package com.draleren.expressnews.model;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoRefreshCache {
    private static final String TAG_AUTO_REGRESH_NAME = "belvonor_deal_auto";
    private static final String TAG_AUTO_REGRESH_NAME_LOCAL = "belvonor_local_auto";


    public static long getCacheTitmeById(String id, Context aContext) {
        long cacheTime = 0;
        if (aContext != null) {
            SharedPreferences aSharedPreferences = aContext
                    .getSharedPreferences(TAG_AUTO_REGRESH_NAME,
                            Context.MODE_PRIVATE);
            cacheTime = aSharedPreferences.getLong(id, 0);
        }
        return cacheTime;
    }

    public static void cacheTimeById(String id, Context aContext, long time) {
        if (aContext != null) {
            SharedPreferences aSharedPreferences = aContext
                    .getSharedPreferences(TAG_AUTO_REGRESH_NAME,
                            Context.MODE_PRIVATE);
            aSharedPreferences.edit().putLong(id, time).commit();
        }
    }


    /**
     * Reads a separate preferences file from the id-based pair, so the same string used here and
     * in getCacheTitmeById refers to two independent entries.
     */
    public static long getCacheTitmeByCityidsortBy(String cityidsortBy, Context aContext) {
        long cacheTime = 0;
        if (aContext != null) {
            SharedPreferences aSharedPreferences = aContext
                    .getSharedPreferences(TAG_AUTO_REGRESH_NAME_LOCAL,
                            Context.MODE_PRIVATE);
            cacheTime = aSharedPreferences.getLong(cityidsortBy, 0);
        }
        return cacheTime;
    }

    /**
     * Storing 0 cannot be told apart from never storing, because the getter also returns 0 for a
     * missing key.
     */
    public static void cacheTimeByCityidsortBy(String cityidsortBy, Context aContext, long time) {
        if (aContext != null) {
            SharedPreferences aSharedPreferences = aContext
                    .getSharedPreferences(TAG_AUTO_REGRESH_NAME_LOCAL,
                            Context.MODE_PRIVATE);
            aSharedPreferences.edit().putLong(cityidsortBy, time).commit();
        }
    }

}
