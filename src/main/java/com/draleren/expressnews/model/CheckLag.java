/*
 * Decides whether the user counts as Chinese-speaking, first from the default locale's country
 * code and then from two fixed package names among installed apps. It also keeps a one-way boolean
 * flag in a private preferences file: changeLang sets the flag and isSetLanged reads it.
 */
package com.draleren.expressnews.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Locale;

public class CheckLag {
	//是否是中文地区用户
	public static boolean isChineseUser(Context aContext) {
		// Example: a country code of "CN" lowercases to "cn" and matches. An empty country code
		// matches neither suffix and goes on to the package scans.
		boolean isChineseUser = false;
		// Matches on the locale region code, lowercased; if the locale check fails, falls back to
		// scanning installed packages, which is slower.
		if (Locale.getDefault().getCountry().toLowerCase().endsWith("cn") || Locale.getDefault().getCountry().toLowerCase().endsWith("tw")) {
			 isChineseUser = true;
		} else if (isWXInstalled(aContext) || isWBInstalled(aContext)) {
			isChineseUser = true;
		}
		return isChineseUser;
	}
	
	//是否设置过，通知变化语言
	public static boolean isSetLanged(Context aContext) {
		SharedPreferences sp = aContext.getSharedPreferences("notify_change_lang", Context.MODE_PRIVATE);
		return sp.getBoolean("is_notify_change_lang", false);
	}
	
	public static void changeLang(Context aContext) {
		SharedPreferences sp = aContext.getSharedPreferences("notify_change_lang", Context.MODE_PRIVATE);
		sp.edit().putBoolean("is_notify_change_lang", true).commit();
	}
	
	/**
	 * Fetches the full installed-package list on every call and stops at the first exact name
	 * match. isWBInstalled repeats the same scan for another name, so isChineseUser can walk the
	 * list twice.
	 */
	public static boolean isWXInstalled(Context context) {
	    PackageManager packageManager = context.getPackageManager();
	    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
	    boolean wxFlag=false;
	    for(int i = 0; i < packageInfos.size(); i++){
	        if(("com.tencent.mm").equals(packageInfos.get(i).packageName)){
	        	wxFlag=true;
	            break;
	        }
	    }
	    return wxFlag;
	}
	
	public static boolean isWBInstalled(Context context) {
		PackageManager packageManager = context.getPackageManager();
	    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
	    boolean wbFlag=false;
	    for(int i = 0; i < packageInfos.size(); i++){
	        if(("com.sina.weibo").equals(packageInfos.get(i).packageName)){
	        	wbFlag=true;
	            break;
	        }
	    }
	    return wbFlag;
	}	
}
