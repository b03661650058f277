/*
 * Turns the Chinese-language setting from SetUtils into a code, "cn" or "en", and a matching
 * display label, asking SetUtils on every call.
 */
package com.draleren.expressnews.model;

import android.content.Context;

import com.draleren.expressnews.more.set.SetUtils;

public class Language {

    public static String getLanguage(Context aContext) {
        return SetUtils.isSetChLanguage(aContext) ? "cn" : "en";
    }

    public static String getLanguageText(Context aContext) {
        return SetUtils.isSetChLanguage(aContext) ? "中文" : "English";
    }
}
