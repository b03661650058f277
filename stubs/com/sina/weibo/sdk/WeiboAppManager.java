// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// Whether the Weibo app is installed: not here.
package com.sina.weibo.sdk;

import android.content.Context;

public class WeiboAppManager {
    private static final WeiboAppManager INSTANCE = new WeiboAppManager();

    public static WeiboAppManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean hasWbInstall() {
        return false;
    }
}
