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
     * The nearby (local businesses) tab of the community home: the packages that carry the local
     * business data, the main one and this app's own (au).
     */
    public static boolean isNearbyEnabled(@NonNull Context context) {
        return isBelvonorChannel(context) || isAuChannel(context);
    }

    /** The main app's channel: the main package (com.belvonor.android), not a regional one. */
    public static boolean isMainChannel(@NonNull Context context) {
        return isBelvonorChannel(context);
    }

    /** The disclosure (deal tip) part of the post composer: the packages whose app opens the disclosure screens, the main one and this app's own (au). */
    public static boolean isDisclosureEnabled(@NonNull Context context) {
        return isBelvonorChannel(context) || isAuChannel(context);
    }

    /** Ads (Google ad units) are not served in the domestic channel, which has no Google services. */
    public static boolean isAdDisabled(@NonNull Context context) {
        return isDomesticChannel(context);
    }

    /** Impression logging of feed rows is kept where ads are served: it reports ad and post views. */
    public static boolean isImpressionEnabled(@NonNull Context context) {
        return !isAdDisabled(context);
    }

    /** The list exposure (impression) tracking of the deal home: the main package, as its impression host serves it. */
    public static boolean isTrackingEnabled(@NonNull Context context) {
        return isBelvonorChannel(context);
    }

    /** A channel where outside (Google) ads may not show: the domestic channel. */
    public static boolean isRestrictedChannel(@NonNull Context context) {
        return isDomesticChannel(context);
    }

    /** The US site's app: the main package (the regional sites have packages of their own). */
    public static boolean isUsChannel(@NonNull Context context) {
        return isBelvonorChannel(context);
    }

    /** The public test (众测) tab and entries: the main package, as the other community parts. */
    public static boolean isPublicTestEnabled(@NonNull Context context) {
        return isBelvonorChannel(context);
    }

    /** Following users is part of every package's community: no channel turns it off. */
    public static boolean isFollowDisabled(@NonNull Context context) {
        return false;
    }

    /** The default (main package) channel, where the rank lists log their impressions. */
    public static boolean isDefaultChannel(@NonNull Context context) {
        return isBelvonorChannel(context);
    }
}
