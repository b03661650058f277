// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// The older SDK's name for AccessTokenHelper.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        AccessTokenHelper.writeAccessToken(context, token);
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        return AccessTokenHelper.readAccessToken(context);
    }

    public static void clear(Context context) {
        AccessTokenHelper.clearAccessToken(context);
    }
}
