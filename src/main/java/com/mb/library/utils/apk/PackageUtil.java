package com.mb.library.utils.apk;

import android.content.Context;

import share.SharePermissionUtils;

/**
 * Whether the apps the share menus hand off to are installed on the phone.
 */
public class PackageUtil {
    public static final String PKG_NAME_WECHAT = SharePermissionUtils.WECHAT_PACKAGE;
    public static final String PKG_NAME_QQ = SharePermissionUtils.QQ_PACKAGE;

    public static boolean isInstallApp(Context context, String packageName) {
        return SharePermissionUtils.isAppInstalled(context, packageName);
    }

    public static boolean isInstallQQApp(Context context) {
        return isInstallApp(context, PKG_NAME_QQ);
    }
}
