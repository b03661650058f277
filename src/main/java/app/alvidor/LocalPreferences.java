/*
 * Static helpers that keep local feed and business flags in one private SharedPreferences file
 * named "LOCAL_PREFERENCE". The values held are the new-feed count, the selected local feed tab
 * and a per-venue red-packet-shown flag. Every write uses apply, which saves asynchronously.
 */
package app.alvidor;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class LocalPreferences {

    public static void setNewFeedCount(@NonNull Context context, int count) {
        // Negative counts are clamped, so setNewFeedCount(ctx, -5) stores 0.
        if (count < 0) {
            getPrefs(context).edit().putInt("key_deal_feed_new_count", 0).apply();
        } else {
            getPrefs(context).edit().putInt("key_deal_feed_new_count", count).apply();
        }
    }

    public static int getNewFeedCount(@NonNull Context context) {
        return getPrefs(context).getInt("key_deal_feed_new_count", 0);
    }

    private static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getSharedPreferences("LOCAL_PREFERENCE", Context.MODE_PRIVATE);
    }

    public static boolean isRedPacketShown(@NonNull Context context, String venueId) {
        // The key is the prefix joined to the venue id, so each venue has its own flag, and it
        // defaults to false until set.
        return getPrefs(context).getBoolean("key_business_red_packet_" + venueId, false);
    }

    public static void setLocalFeedTab(@NonNull Context context, String tab) {
        getPrefs(context).edit().putString("key_local_feed_tab", tab).apply();
    }

    public static void setRedPacketShown(@NonNull Context context, String venueId, boolean shown) {
        getPrefs(context).edit().putBoolean("key_business_red_packet_" + venueId, shown).apply();
    }
}
