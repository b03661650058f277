/*
 * Answers connectivity-style questions purely from ChannelUtils channel checks on the context; no
 * network state is queried. The same context can therefore get fixed answers, for example
 * isConnected true while isOffline is also true, depending on its channel.
 */
package app.util2;

import android.content.Context;

import androidx.annotation.NonNull;

// The results depend only on the build channel.
public class NetworkStateUtils {

    /**
     * Returns true for any of the four channels isBelvonorChannel, isUkChannel, isCaChannel or
     * isAuChannel, and false for every other channel.
     */
    public static boolean isConnected(@NonNull Context mContext) {
        if (ChannelUtils.isBelvonorChannel(mContext)
                || ChannelUtils.isUkChannel(mContext)
                || ChannelUtils.isCaChannel(mContext)
                || ChannelUtils.isAuChannel(mContext)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same check as isWifiAvailable, so the two methods always agree.
     */
    public static boolean isWifi(@NonNull Context mContext) {
        if (ChannelUtils.isBelvonorChannel(mContext)) {
            return true;
        }
        return false;
    }

    /**
     * True only on the Google Play channel, independent of the Wi-Fi answers.
     */
    public static boolean isCellular(@NonNull Context mContext) {
        if (ChannelUtils.isGooglePlayChannel(mContext)) {
            return true;
        }
        return false;
    }

    public static boolean isWifiAvailable(@NonNull Context mContext) {
        if (ChannelUtils.isBelvonorChannel(mContext)) {
            return true;
        }
        return false;
    }

    /**
     * The exact negation of isWifi: it is true on every channel except the one isBelvonorChannel
     * matches.
     */
    public static boolean isOffline(@NonNull Context c) {
        if (!ChannelUtils.isBelvonorChannel(c)) {
            return true;
        }
        return false;
    }

    /** Recommended dishes belong to the local businesses, so they follow the nearby part. */
    public static boolean isRecommendDishEnabled(@NonNull Context context) {
        return ChannelUtils.isNearbyEnabled(context);
    }
}
