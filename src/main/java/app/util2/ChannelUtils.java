package app.util2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mb.library.app.App;

import appinfo.AppInfo;

public class ChannelUtils {
    public static boolean isGooglePlayChannel(@NonNull Context context) {
        // The Google Play channel needs both the main package name and the channel value
        // "google_play". Other packages never count, whatever the channel value is.
        return "com.belvonor.android".equals(AppInfo.getPackageName(context)) && TextUtils.equals(App.channel, "google_play");
    }

    public static boolean isDomesticChannel(@NonNull Context context) {
        return "com.belvonor.android".equals(AppInfo.getPackageName(context)) && TextUtils.equals(App.channel, "dm_domestic");
    }

    /**
     * This is true for every regional package and for any other package name; it is not limited to
     * the regional checks below.
     */
    public static boolean isNotBelvonorChannel(@NonNull Context context) {
        return !"com.belvonor.android".equals(AppInfo.getPackageName(context));
    }

    /**
     * The regional checks match the package name only, and App.channel is not consulted.
     */
    public static boolean isAuChannel(@NonNull Context context) {
        return "au.com.belvonor.android".equals(AppInfo.getPackageName(context));
    }

    public static boolean isUkChannel(@NonNull Context context) {
        return "uk.co.com.belvonor.android".equals(AppInfo.getPackageName(context));
    }

    public static boolean isFrChannel(@NonNull Context context) {
        return "fr.com.belvonor.android".equals(AppInfo.getPackageName(context));
    }

    public static boolean isDeChannel(@NonNull Context context) {
        return "de.com.belvonor.android".equals(AppInfo.getPackageName(context));
    }

    public static boolean isCaChannel(@NonNull Context context) {
        return "ca.com.belvonor.android".equals(AppInfo.getPackageName(context));
    }

    public static boolean isBelvonorChannel(@NonNull Context context) {
        return "com.belvonor.android".equals(AppInfo.getPackageName(context));
    }

    /**
     * The nearby (local businesses) tab of the community home: only the main package carries the
     * local business data, as the partner-merchant tabs do.
     */
    public static boolean isNearbyEnabled(@NonNull Context context) {
        return isBelvonorChannel(context);
    }

    /** The main app's channel: the main package (com.belvonor.android), not a regional one. */
    public static boolean isMainChannel(@NonNull Context context) {
        return isBelvonorChannel(context);
    }

    /** The disclosure (deal tip) part of the post composer: the main package, as the disclosure screens. */
    public static boolean isDisclosureEnabled(@NonNull Context context) {
        return isBelvonorChannel(context);
    }
}
