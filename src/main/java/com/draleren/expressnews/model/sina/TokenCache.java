/*
 * Persists social-account login data in one private SharedPreferences file: token, expiry, uid,
 * avatar, display name and a login flag. Every method is static and opens the file through
 * getSharePreferences, and each setter writes synchronously with commit. The login flag is stored
 * apart from the name: checkIsLogin raises the flag only when a name exists, and destoryLogin
 * clears the flag and the name but leaves token, expiry, uid and avatar in place.
 */
package com.draleren.expressnews.model.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TokenCache {

    private final static String M_SINA_TOKEN_KEY    = "COM.USA.NEWS.SINA.TOKEN";

    public static final String M_SET_TOKEN 		= "COM.USA.NEWS.SINA.TOKEN.TOKEN";
    public static final String M_SINA_TOKEN_EXPIRES = "COM.USA.NEWS.SINA.TOKEN.EXPIRES";
    public static final String M_SINA_IS_LOGIN = "COM.USA.NEWS.SINA.IS_LOGIN";
    public static final String M_SINA_NICKNAME = "COM.USA.NEWS.SINA.NICKNAME";
    public static final String M_SINA_UID = "COM.USA.NEWS.SINA.UID";
    public static final String M_SINA_AVATAR = "COM.USA.NEWS.SINA.AVATAR";

    /**
     * Only ever sets the flag to true; an empty name leaves an existing true flag untouched rather
     * than clearing it.
     */
    public static void checkIsLogin(Context aContext){
        if (!TextUtils.isEmpty(getWeiboName(aContext))){
            setLoginState(aContext, true);
        }
    }

    public static void destoryLogin(Context aContext){
        setLoginState(aContext, false);
        setWeiboName(aContext, "");
    }

    /**
     * 是否已经绑定微博
     */
    public static boolean isLoginSina(Context aContext){
        return getSharePreferences(aContext).getBoolean(M_SINA_IS_LOGIN, false);
    }

    public static void setLoginState(Context aContext, boolean isLogin){
        getSharePreferences(aContext).edit().putBoolean(M_SINA_IS_LOGIN, isLogin).commit();
    }

    /**
     * Writes uid and avatar in a single editor, so both land in the same commit.
     */
    public static void cacheSinaLoginInfo(Context aContext, String aUID, String aAvatar){
        getSharePreferences(aContext).edit().putString(M_SINA_UID, aUID).putString
                (M_SINA_AVATAR,aAvatar).commit();
    }

    public static String getCacheUId(Context aContext){
        return getSharePreferences(aContext).getString(M_SINA_UID, "");
    }

    public static String getCacheAvatar(Context aContext){
        return getSharePreferences(aContext).getString(M_SINA_AVATAR, "");
    }

    public static String getCacheToken(Context aContext){
        return getSharePreferences(aContext).getString(M_SET_TOKEN, "");
    }

    /**
     * Returns 0 when no expiry has been stored yet.
     */
    public static long getCacheTokenExpires(Context aContext){
        return getSharePreferences(aContext).getLong(M_SINA_TOKEN_EXPIRES, 0);
    }

    public static void setExpires(Context aContext, long aExpires){
        getSharePreferences(aContext).edit().putLong(M_SINA_TOKEN_EXPIRES, aExpires).commit();
    }

    public static void setToken(Context aContext, String aToken){
        getSharePreferences(aContext).edit().putString(M_SET_TOKEN, aToken).commit();
    }

    public static SharedPreferences getSharePreferences(Context aContext){
        // Every accessor goes through this file name, so all keys share one preferences file
        // private to the app.
        return aContext.getSharedPreferences(M_SINA_TOKEN_KEY, Context.MODE_PRIVATE);
    }

    public static String getWeiboName(Context context) {
        SharedPreferences preferences = getSharePreferences(context);
        // The name uses the literal key "weibo_name" rather than one of the constants above, so
        // any code reading the file directly must use that key.
        String weiboName = preferences.getString("weibo_name", "");

        return weiboName;
    }

    public static void setWeiboName(Context context, String weiboName) {
        SharedPreferences preferences = getSharePreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("weibo_name", weiboName);
        editor.commit();
    }
}
