/*
 * Wraps one private SharedPreferences file with typed read and write helpers for long and String
 * values. Every method reopens the same file by its fixed name, so a value written by one call is
 * seen by the others, and a missing key reads back as 0 or an empty string.
 */
package com.mb.library.utils.file;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSPCache {
	private static final String M_SET_FILE = "COM.BELVONOR.SPCACHE.SET";
	
    public static SharedPreferences getSharePreferences(Context aContext) {
    	return aContext.getSharedPreferences(M_SET_FILE, Context.MODE_PRIVATE);
    }
    
    /**
     * commit writes synchronously, so the caller blocks until the value is saved.
     */
    public static void cacheLong(Context aContext, String key, long value) {
        SharedPreferences.Editor aEditor = getSharePreferences(aContext).edit();
        aEditor.putLong(key, value);
        aEditor.commit();
    }
    
    public static long getLong(Context aContext, String key) {
        return getSharePreferences(aContext).getLong(key, 0);
    }
    
    public static String getString(Context aContext, String key) {
        return getSharePreferences(aContext).getString(key, "");
    }

    public static void cacheString(Context aContext, String key, String value) {
        SharedPreferences.Editor aEditor = getSharePreferences(aContext).edit();
        aEditor.putString(key, value);
        aEditor.commit();
    }
}
