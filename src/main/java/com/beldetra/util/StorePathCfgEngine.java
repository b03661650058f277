/*
 * Saves and loads a download directory path in the app's private preferences file. Reads fall back
 * to an SMTdownload folder in external storage until a path has been written.
 */
package com.beldetra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class StorePathCfgEngine {
	
	public final static String SERVICE_INFO_PREFERENCES_KEY ="serviceInfo";
	public final static String SERVICE_INFO_PREFERENCES_PATH_KEY ="storePath";
	
	public static void writeDefaultStorePath(Context context, String path){
		SharedPreferences userPreferences = getShareUserPreferences(context);
		SharedPreferences.Editor editor = userPreferences.edit();
		editor.putString(SERVICE_INFO_PREFERENCES_PATH_KEY, path);		
		// commit writes synchronously, so a read right afterwards sees the new path.
		editor.commit();
	}
	
	public static String readDefaultStorePath(Context context){
		SharedPreferences userPreferences = getShareUserPreferences(context);
		// The default is built on every call but returned only when no path is stored.
		String _defaultPatch = Environment.getExternalStorageDirectory().getPath()
				+File.separator+"SMTdownload";
		return userPreferences.getString(SERVICE_INFO_PREFERENCES_PATH_KEY,_defaultPatch);
	}
	
	public static SharedPreferences getShareUserPreferences(Context context){
		return context.getSharedPreferences(SERVICE_INFO_PREFERENCES_KEY, Context.MODE_PRIVATE);
	}
}
