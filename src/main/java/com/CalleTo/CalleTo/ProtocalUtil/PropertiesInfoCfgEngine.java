/*
 * Saves and restores the three PropertiesInfo fields as string entries in one private
 * SharedPreferences file named by PROPERTIES_INFO_PREFERENCES_KEY. JsonParserBase writes them
 * after parsing a properties block, and PropertiesInfo reads them back.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;
import android.content.SharedPreferences;

public class  PropertiesInfoCfgEngine
{
	static final String PROPERTIES_INFO_PREFERENCES_KEY = "ZhuyunpropertiesInfo";
	static final String PROPERTIES_INFO_PREFERENCES_USERNAME_KEY = "username";
	static final String PROPERTIES_INFO_PREFERENCES_PASSWORD_KEY = "password";
	static final String PROPERTIES_INFO_PREFERENCES_UUID_KEY = "uuid";


	public static void writePropertiesInfo(Context context, final PropertiesInfo propertiesInfo) 
	{
		SharedPreferences Preferences =  getShareUserPreferences(context);
		
		SharedPreferences.Editor editor =  Preferences.edit();
		//加载value
		editor.putString(PROPERTIES_INFO_PREFERENCES_PASSWORD_KEY, propertiesInfo.password);
		editor.putString(PROPERTIES_INFO_PREFERENCES_USERNAME_KEY,  propertiesInfo.username);
		editor.putString(PROPERTIES_INFO_PREFERENCES_UUID_KEY,  propertiesInfo.uuid);
		editor.commit();
	}

	/**
	 * Missing entries read as empty strings, so with nothing saved yet the username, password and
	 * uuid all come back empty.
	 */
	public static void readPropertiesInfo(final Context context, PropertiesInfo propertiesInfo) 
	{
		 
		SharedPreferences Preferences =  getShareUserPreferences(context);	
		SharedPreferences.Editor editor =  Preferences.edit();
		
		 
		
		propertiesInfo.password = Preferences.getString(PROPERTIES_INFO_PREFERENCES_PASSWORD_KEY, "");
		propertiesInfo.username = Preferences.getString(PROPERTIES_INFO_PREFERENCES_USERNAME_KEY, "");
		propertiesInfo.uuid = Preferences.getString(PROPERTIES_INFO_PREFERENCES_UUID_KEY, "");
		editor.commit();
	}
     
	/**
	 * Every read and write goes through this one file, opened in MODE_PRIVATE so only this app can
	 * access it.
	 */
	public static SharedPreferences getShareUserPreferences(final Context context)
	{
		SharedPreferences Preferences =  context.getSharedPreferences(PROPERTIES_INFO_PREFERENCES_KEY,
				Context.MODE_PRIVATE);
		return Preferences;
	}

}
