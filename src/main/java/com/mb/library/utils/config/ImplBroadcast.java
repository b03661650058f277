/*
 * Constants for app-internal broadcasts: a permission passed to sendBroadcast, as
 * SharePlatformCount does for share_suc, so only receivers holding it get the intent, and three
 * actions that carry WeChat authorization codes to separate screens.
 */
package com.mb.library.utils.config;

public interface ImplBroadcast {
    //局域广播的权限
    public static final String BROADCAST_PRIVATE_PERMISSION = "au.com.belvonor.android.permission.PRIVATE_PERMISSION";

    //微信发的广播到LoginActivity
    public static final String RECEIVER_WECHAT_ACTION_AUTHOR_CODE_FROM_LOGIN_ACTIVITY = "belvonor.au.wechat.data.action.from.loginactivity";

    //微信发的广播到RegActivity
    public static final String RECEIVER_WECHAT_ACTION_AUTHOR_CODE_FROM_REG_ACTIVITY = "belvonor.au.wechat.data.action.from.regactivity";

    //微信发的广播到UserHomeFragment
    public static final String RECEIVER_WECHAT_ACTION_AUTHOR_CODE_FROM_USERHOME_FRAG = "belvonor.au.wechat.data.action.from.userhomefrag";

}
