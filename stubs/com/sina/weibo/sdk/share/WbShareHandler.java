// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// The older SDK's share: the stand-in shares nothing; a share's result, when handed back, is a failure.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private boolean shareStarted;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        shareStarted = true;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (shareStarted && callback != null) {
            shareStarted = false;
            callback.onWbShareFail();
        }
    }
}
