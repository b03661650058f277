/*
 * Picks Chinese or English text from the language setting in SetUtils: one of two given strings,
 * one of two string resources, or fixed OK and Cancel labels.
 */
package com.mb.library.utils.text;

import android.content.Context;

import com.draleren.expressnews.more.set.SetUtils;

public class LanguageUtils {
	public static String getStringByLan(Context context, String ch, String en) {
		return !SetUtils.isSetChLanguage(context) ? en : ch;
	}

	public static String getStringByLan(Context context, int chRes, int enRes) {
		return SetUtils.isSetChLanguage(context) ? context.getString(chRes) : context.getString(enRes);

	}

	public static String getOKByLan(Context context) {
		return SetUtils.isSetChLanguage(context) ? "确定" : "OK";
	}

	public static String getCancelByLan(Context context) {
		return SetUtils.isSetChLanguage(context) ? "取消" : "Cancel";
	}
}
