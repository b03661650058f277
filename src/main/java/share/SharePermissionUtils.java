package share;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * Whether the app can share somewhere: whether the apps shared to (WeChat, Weibo, QQ, Facebook,
 * the map apps) are installed, and whether the runtime permissions a share needs are granted.
 * The share screens ask before they share, under several names for the same checks.
 */
public final class SharePermissionUtils {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String WECHAT = WECHAT_PACKAGE;
    public static final String wechatPackage = WECHAT_PACKAGE;
    /** The app id the WeChat SDK is registered with (the share classes' own). */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** The package a file shared to WeChat is granted to. */
    public static final String authority = WECHAT_PACKAGE;
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String GOOGLE_MAP = "com.google.android.apps.maps";
    public static final String PACKAGE_GOOGLE_MAP = GOOGLE_MAP;
    public static final String WAZE_MAP = "com.waze";
    public static final String PACKAGE_WAZE = WAZE_MAP;

    /** Sharing to WeChat needs WeChat itself: these checks ask for its package. */
    public static final String permission = WECHAT_PACKAGE;
    public static final String WECHAT_PERMISSION = WECHAT_PACKAGE;
    public static final String PERMISSION_SHARE_TO_WX = WECHAT_PACKAGE;

    /** A picture is saved before it is shared: the storage permission. */
    public static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] SHARE_PERMISSIONS = permissions;

    private SharePermissionUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean checkApp(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, WECHAT_PACKAGE);
    }

    /** WeChat is installed (the app id names the registration the share uses). */
    public static boolean isWeChatInstalled(Context context, String appId) {
        return isWeChatInstalled(context);
    }

    public static boolean isWechatAvailable(Context context) {
        return isWeChatInstalled(context);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isAppInstalled(context, WEIBO_PACKAGE);
    }

    public static boolean isQqInstalled(Context context) {
        return isAppInstalled(context, QQ_PACKAGE);
    }

    public static boolean isQqAvailable(Context context) {
        return isQqInstalled(context);
    }

    public static boolean canShareToQq(Context context) {
        return isQqInstalled(context);
    }

    public static boolean checkQq(Context context) {
        return isQqInstalled(context);
    }

    public static boolean checkQqAvailable(Context context) {
        return isQqInstalled(context);
    }

    public static boolean checkQqShareAccess(Context context) {
        return isQqInstalled(context);
    }

    public static boolean isFacebookInstalled(Context context) {
        return isAppInstalled(context, FACEBOOK_PACKAGE);
    }

    /** Facebook shares through its own app or, without it, through its web dialog. */
    public static boolean isFacebookAvailable(Context context) {
        return context != null;
    }

    public static boolean canShareToFacebook(Context context) {
        return isFacebookAvailable(context);
    }

    public static boolean checkFacebook(Context context) {
        return isFacebookAvailable(context);
    }

    public static boolean checkFacebookAvailable(Context context) {
        return isFacebookAvailable(context);
    }

    public static boolean checkShareAccess(Context context) {
        return isFacebookAvailable(context);
    }

    /** Whether a permission is granted, or, given an app's package, whether that app is installed. */
    public static boolean checkPermission(Context context, String permissionOrPackage) {
        if (context == null || TextUtils.isEmpty(permissionOrPackage)) {
            return false;
        }
        if (permissionOrPackage.startsWith("android.permission.")) {
            return isGranted(context, permissionOrPackage);
        }
        return isAppInstalled(context, permissionOrPackage);
    }

    public static boolean hasPermission(Context context, String permissionOrPackage) {
        return checkPermission(context, permissionOrPackage);
    }

    public static boolean hasPermissions(Context context, String[] wanted) {
        if (context == null) {
            return false;
        }
        if (wanted != null) {
            for (String p : wanted) {
                if (!isGranted(context, p)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] wanted) {
        return hasPermissions(context, wanted);
    }

    /** Whether the storage permission a saved picture needs is there. */
    public static boolean canShare(Context context) {
        return hasPermissions(context, SHARE_PERMISSIONS);
    }

    private static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Apps write their own and shared media without it from Android 10 on.
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
