/*
 * Reads the cached rank time setting from private preferences, giving 2 when nothing has been
 * stored.
 */
package app.ranking;

import android.content.Context;

public class RankTimeCache {

    public static int getRankCacheTime(Context context) {
        return context.getSharedPreferences("M_BELVONOR_CACHE_RANK_TIME", Context.MODE_PRIVATE).getInt("M_BELVONOR_CACHE_RANK_TIME_KEY", 2);
    }
}
