/*
 * Builds the integer-keyed parameter maps for the app's named analytics events and hands them to
 * AnalyticsManager for all providers. Each log method starts from buildCommonParams (device and
 * user ids) and adds its own keys, using the numbering in the class comment; each provider
 * translates these keys itself. Empty values are left out, except the search string.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.draleren.expressnews.user.UserSessionHelper;

import city.CityProvider;

/**
 * Parameter keys: 0 content type, 1 content id, 2 description, 3 search string,
 * 20 platform, 21 user id, 22 device id.
 * Event ids: 1 content view, 2 add to cart, 3 add to wishlist, 4 share, 5 search, 6 registration.
 */
public class EventLogger {

    /**
     * The device id goes under 22 and the cached user id under 21, each only when non-empty, so a
     * logged-out user yields at most the device id.
     */
    public static SparseArrayCompat<String> buildCommonParams(Context context) {
        SparseArrayCompat<String> params = new SparseArrayCompat<>();
        if (!TextUtils.isEmpty(CityProvider.getDeviceId(context))) {
            params.append(22, CityProvider.getDeviceId(context));
        }

        String userId = UserSessionHelper.getCachedId(context);
        if (!TextUtils.isEmpty(userId)) {
            params.append(21, userId);
        }

        return params;
    }

    /**
     * Note the parameter order: content_id comes before content_type, matching the public
     * wrappers. append keeps the map sorted even though keys 0 to 2 are lower than the common keys
     * already present.
     */
    private static void logEvent(Context context, int eventId,
                                 String content_id,
                                 String content_type,
                                 String description) {
        SparseArrayCompat<String> params = buildCommonParams(context);

        if (!TextUtils.isEmpty(content_type)) {
            params.append(0, content_type);
        }
        if (!TextUtils.isEmpty(content_id)) {
            params.append(1, content_id);
        }
        if (!TextUtils.isEmpty(description)) {
            params.append(2, description);
        }

        AnalyticsManager.dispatchToAllProviders(context, eventId, params);
    }

    public static void logContentView(Context context, String contentId, String contentType, String description) {
        logEvent(context, 1, contentId, contentType, description);
    }

    public static void logAddToCart(Context context, String contentId, String contentType, String description) {
        logEvent(context, 2, contentId, contentType, description);
    }

    public static void logAddToWishlist(Context context, String contentId, String contentType, String description) {
        logEvent(context, 3, contentId, contentType, description);
    }

    public static void logShare(Context context, String platform) {
        SparseArrayCompat<String> params = buildCommonParams(context);
        if (!TextUtils.isEmpty(platform)) {
            params.append(20, platform);
        }

        AnalyticsManager.dispatchToAllProviders(context, 4, params);
    }

    public static void logSearch(Context context, String searchString) {
        SparseArrayCompat<String> params = buildCommonParams(context);
        // Appended even when null or empty, unlike the other event fields.
        params.append(3, searchString);

        AnalyticsManager.dispatchToAllProviders(context, 5, params);
    }

    /**
     * Sends only the common device and user ids.
     */
    public static void logRegistration(Context context) {
        SparseArrayCompat<String> params = buildCommonParams(context);
        AnalyticsManager.dispatchToAllProviders(context, 6, params);
    }
}
