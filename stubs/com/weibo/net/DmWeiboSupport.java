// Stand-in for the Weibo open API client (com.weibo.net), which the registry does not serve:
// whether the Weibo app can sign the user in by single sign-on.
package com.weibo.net;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DmWeiboSupport {
    /** The Weibo app's package; SSO needs it installed. */
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    private DmWeiboSupport() {
    }

    /** True when the Weibo app is installed, so the sign-in can go through it instead of the web page. */
    public static boolean isSupportSso(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
