package display;

import android.content.Context;

/**
 * dp to pixels under the name some views use: the same rounding as DensityUtil.
 */
public class DpUtils {

    public static int dp2px(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
