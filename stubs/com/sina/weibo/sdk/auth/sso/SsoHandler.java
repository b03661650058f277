// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// The older SDK's sign-in: the stand-in signs nobody in and reports that Weibo is not available.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        WbAuthListener.unavailable(listener);
    }

    public void authorizeClientSso(WbAuthListener listener) {
        WbAuthListener.unavailable(listener);
    }

    public void authorizeWeb(WbAuthListener listener) {
        WbAuthListener.unavailable(listener);
    }

    /** Hands a sign-in's activity result on; none was started here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
