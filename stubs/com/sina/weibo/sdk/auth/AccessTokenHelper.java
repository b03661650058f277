// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// Keeps the Weibo token in the app's preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenHelper {
    private static final String PREFS = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getAccessToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        token.setUid(prefs.getString("uid", ""));
        token.setAccessToken(prefs.getString("access_token", ""));
        token.setRefreshToken(prefs.getString("refresh_token", ""));
        token.setExpiresTime(prefs.getLong("expires_in", 0));
        return token;
    }

    public static void clearAccessToken(Context context) {
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
