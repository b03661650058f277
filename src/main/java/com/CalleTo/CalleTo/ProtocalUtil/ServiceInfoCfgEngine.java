/*
 * Keeps a client id, a last-login time, a resource update time and a user token as strings in one
 * private preferences file. writeServiseInfo copies a ServiceInfo object's three fields into the
 * file, and readServiseInfo fills a caller-supplied object back from it. The single-key getters
 * read one value each without needing an object. Every method reaches the file through
 * getShareUserPreferences, so all of them share the same storage, and any key that was never
 * written reads back as an empty string.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.mb.library.common.KLog;

public class ServiceInfoCfgEngine
{
	private static final String TAG = ServiceInfoCfgEngine.class.getSimpleName();

	/**
	 * Name of the preferences file, not a key inside it; values saved under one name are not seen
	 * by code that opens another.
	 */
	public static final String SERVICE_INFO_PREFERENCES_KEY = "ZhuyunserviceInfo";
	/** 客户端ID **/
	public static final String SERVICE_INFO_PREFERENCES_CLIENTID_KEY = "clientId";

	/** 本次发送登录请求的时间 **/
	public static final String SERVICE_INFO_PREFERENCES_ACTIVETIME_KEY = "activeTime";

	/** 资源更新的时间 **/
	public static final String SERVICE_INFO_PREFERENCES_RESOURCEUPDATETIME_KEY = "resourceUpdateTime";

	/**
	 * Overwrites all three keys and commits synchronously on the calling thread; a null field
	 * clears that key, which then reads back as an empty string.
	 */
	public static void writeServiseInfo(Context context, ServiceInfo serviceInfoData)
	{
		SharedPreferences preferences = getShareUserPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(SERVICE_INFO_PREFERENCES_ACTIVETIME_KEY, serviceInfoData.activeTime);
		editor.putString(SERVICE_INFO_PREFERENCES_RESOURCEUPDATETIME_KEY, serviceInfoData.resourceUpdateTime);
		editor.putString(SERVICE_INFO_PREFERENCES_CLIENTID_KEY, serviceInfoData.clientId);

		editor.commit();
	}

	/**
	 * Fills the passed object in place instead of returning a new one; keys that were never
	 * written yield an empty string.
	 */
	public static void readServiseInfo(Context context, ServiceInfo serviceInfoData)
	{
		SharedPreferences preferences = getShareUserPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// 读取文件中用户信息
		serviceInfoData.activeTime = preferences.getString(SERVICE_INFO_PREFERENCES_ACTIVETIME_KEY, "");
		serviceInfoData.resourceUpdateTime = preferences.getString(SERVICE_INFO_PREFERENCES_RESOURCEUPDATETIME_KEY, "");
		serviceInfoData.clientId = preferences.getString(SERVICE_INFO_PREFERENCES_CLIENTID_KEY, "");

		editor.commit();
	}

	public static SharedPreferences getShareUserPreferences(Context context)
	{
		return context.getSharedPreferences(SERVICE_INFO_PREFERENCES_KEY, Context.MODE_PRIVATE);
	}

    public static String getClientId(final Context context) {
        return getShareUserPreferences(context).getString(SERVICE_INFO_PREFERENCES_CLIENTID_KEY, "");
    }

    public static String getActiveTime(final Context context) {
        return getShareUserPreferences(context).getString(SERVICE_INFO_PREFERENCES_ACTIVETIME_KEY, "");
    }

    /**
     * The token sits under its own literal key in the same file, so writeServiseInfo never
     * overwrites it.
     */
    public static String getLoginToken(final Context aContext) {
    	return getShareUserPreferences(aContext).getString("user_token", "");
    }
    
    /**
     * Writes the value that getLoginToken reads back; the commit is synchronous.
     */
    public static void saveUserToken(Context aContext, String aToken) {
    	KLog.d(TAG, "save token");
    	SharedPreferences preferences = getShareUserPreferences(aContext);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putString("user_token", aToken);
		editor.commit();
    }
}
