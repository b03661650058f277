package com.draleren.expressnews.rank;

import android.content.Context;

import app.ranking.RankTimeCache;
import au.com.belvonor.android.R;

/**
 * The ranking's time window in hours, as the user picked it (2 until then), and the title of a
 * category's chart over a window.
 */
public class RankTime {
    public static int getRankTime(Context context) {
        return RankTimeCache.getRankCacheTime(context);
    }

    public static String getRankTimeTitle(Context context, String hours, String categoryName) {
        return context.getString(R.string.rank_time_title, categoryName == null ? "" : categoryName, hours);
    }
}
