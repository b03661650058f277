// Stand-in for the Weibo open API client (com.weibo.net), which the registry does not serve:
// it reaches no Weibo server, so it looks up no profile.
package com.weibo.net;

import com.draleren.expressnews.model.sina.WBUserInfo;

public final class DmWeibo {
    private static final DmWeibo INSTANCE = new DmWeibo();

    private DmWeibo() {
    }

    public static DmWeibo getInstance() {
        return INSTANCE;
    }

    /**
     * The Weibo profile of the user with this uid (or screen name), or null when it can't be had;
     * Weibo is not reachable from here, so it is always null.
     */
    public WBUserInfo show(String uid, String screenName) {
        return null;
    }
}
