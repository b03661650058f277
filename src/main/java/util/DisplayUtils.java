package util;

import android.content.Context;

import display.DensityUtil;

/** Dimension conversions under the name the local home's adapters call (DensityUtil does the work). */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** dp to pixels at the screen's density. */
    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    /** dp to pixels at the given context's density. */
    public static int dip2px(Context context, double dp) {
        return DensityUtil.dpToPx(context, dp);
    }
}
