// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// Makes the IWBAPI: it does not start (no Weibo here), finds no Weibo app and signs nobody in.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
                if (listener != null) {
                    listener.onInitFailure(new Exception("Weibo is not available"));
                }
            }

            @Override
            public void setLoggerEnable(boolean enable) {
            }

            @Override
            public boolean isWBAppInstalled() {
                return false;
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                WbAuthListener.unavailable(listener);
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            }
        };
    }
}
