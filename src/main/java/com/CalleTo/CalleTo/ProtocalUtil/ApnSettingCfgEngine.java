/*
 * Keeps a single boolean switch in a private SharedPreferences file. getApnSwitch returns true
 * until setApnSwitch has stored a value.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * APN设置类
 */
public class ApnSettingCfgEngine {
	public final static String SERVICE_INFO_PREFERENCES_KEY = "ZhuyunApnSetting";
	public final static String SERVICE_INFO_PREFERENCES_APN_SWITCH = "ZhuyunApnSwitch";

	public static SharedPreferences getShareUserPreferences(Context context) {
		return context.getSharedPreferences(SERVICE_INFO_PREFERENCES_KEY,
				Context.MODE_PRIVATE);
	}

	public static boolean getApnSwitch(Context context) {
		return getShareUserPreferences(context).getBoolean(
				SERVICE_INFO_PREFERENCES_APN_SWITCH, true);
	}

	public static void setApnSwitch(Context context, boolean state) {
		SharedPreferences mEditor = getShareUserPreferences(context);
		SharedPreferences.Editor edit = mEditor.edit();
		edit.putBoolean(SERVICE_INFO_PREFERENCES_APN_SWITCH, state);
		// commit writes the value synchronously and returns whether it succeeded; that result is
		// not checked here.
		edit.commit();
	}
}
