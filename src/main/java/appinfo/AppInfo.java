package appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * What the installed app is: its package, version name and code, when it was installed, and the
 * store page that shares point people to.
 */
public class AppInfo {
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageId(Context context) {
        return context.getPackageName();
    }

    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getBuildNumber(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    /** When the app was first installed, in milliseconds; 0 when unknown. */
    public static long get(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    public static String getDownloadUrl(Context context) {
        return STORE_URL + context.getPackageName();
    }

    /** The line that ends the mails the app writes: its name, version and where to get it. */
    public static String getEmailSignature(Context context) {
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return "-- " + name + " " + getVersionName(context) + "\n" + getDownloadUrl(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
