package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import appinfo.AppInfo;

/**
 * Feature flags set according to the app's package name.
 */
public class FeatureFlags {

    public static boolean showBanner = true;

    public static boolean showSearch = true;

    public static boolean showCategories = true;

    public static boolean showDeals = true;

    public static boolean showCoupons = true;

    public static boolean showStores = true;

    public static boolean showWishlist = true;

    public static boolean showNotifications = true;

    /** The search index deal tab shows the trending chart beside the ranking. */
    public static boolean rankTrendEnabled = true;

    public static boolean useLegacyLayout = false;

    public static boolean enableAnalytics = false;

    public static boolean enableAds = false;

    public static boolean showHomeTab = true;

    public static boolean showGiftCards = true;

    public static boolean showFavorites = true;

    /** The profiles show the posts, articles and disclosures tabs. */
    public static boolean postEnabled = true;

    public static boolean guideEnabled = true;

    public static boolean disclosureEnabled = true;

    /** An article's author name opens the author's profile. */
    public static boolean profileLinkEnabled = true;

    /** Comments are closed on every article (the comment bar then only shows the lock). */
    public static boolean commentsLocked = false;

    /**
     * Applies the flag set that belongs to the current package name; does nothing if it is unknown.
     */
    public static void applyVariantFlags(@NonNull Context context) {
        String currentPkg = AppInfo.getPackageName(context);
        // A null package name leaves every flag at its current value.
        if (currentPkg == null) return;

        // This list differs from VariantDetector: "de.com.belvonor.android" falls to the default
        // set here, while the "uk" and "au" names are not primary there.
        switch (currentPkg) {
            case "uk.co.com.belvonor.android":
            case "au.com.belvonor.android":
            case "ca.com.belvonor.android":
                showBanner = true;
                showSearch = true;
                showCategories = true;
                showDeals = true;
                showCoupons = true;
                showStores = false;
                showWishlist = true;
                showNotifications = true;
                useLegacyLayout = false;
                enableAnalytics = false;
                break;

            // Only this case sets showHomeTab; enableAds is assigned in no case and keeps its
            // field default.
            case "com.belvonor.android":
            case "com.dmtest.android":
                showBanner = true;
                showSearch = true;
                showCategories = true;
                showDeals = true;
                showCoupons = true;
                showStores = true;
                showWishlist = true;
                showNotifications = true;
                useLegacyLayout = true;
                enableAnalytics = true;
                showHomeTab = true;
                break;

            case "fr.com.belvonor.android":
                showBanner = true;
                showSearch = true;
                showCategories = true;
                showDeals = true;
                showCoupons = false;
                showStores = false;
                showWishlist = false;
                showNotifications = false;
                useLegacyLayout = false;
                enableAnalytics = false;
                break;

            // Any package name not listed above, including test or debug builds, gets this reduced
            // set; it is the only case that assigns showGiftCards and showFavorites.
            default:
                showBanner = true;
                showSearch = true;
                showCategories = false;
                showDeals = false;
                showCoupons = false;
                showStores = false;
                showWishlist = false;
                showNotifications = false;
                useLegacyLayout = false;
                enableAnalytics = false;
                showGiftCards = true;
                showFavorites = false;
                break;
        }
    }

    /** The deal ranking shows its trending tab. */
    public static boolean dealTrendingEnabled = true;

    /** The content ranking (posts, guides) shows its tabs. */
    public static boolean contentRankEnabled = true;

    /** The other layout of the content ranking shows its tabs too. */
    public static boolean contentRankAltEnabled = false;

    /** Deal and post authors open their user profile page. */
    public static boolean userProfileEnabled = true;

    /** Lists hide comment counts and entries (builds without comments). */
    public static boolean hideComments = false;
}
