package display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.mb.library.app.App;

/**
 * Converts dp to pixels with the screen density that App measured, and tells the status and
 * navigation bar heights for screens that draw below a translucent status bar.
 */
public class DensityUtil {

    public static void init(Context context) {
        if (context != null) {
            App.density = context.getResources().getDisplayMetrics().density;
        }
    }

    /** dp to whole pixels, rounded to the nearest; any non-zero size gives at least one pixel. */
    public static int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        int px = Math.round(dp * App.density);
        if (px == 0) {
            return dp > 0 ? 1 : -1;
        }
        return px;
    }

    /** dp to whole pixels by the given context's density (the app's when it has none). */
    public static int dpToPx(Context context, double dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : App.density;
        return (int) Math.round(dp * density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return App.screenWidth;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context.getResources(), "navigation_bar_height");
    }

    /** A translucent status bar, that the screen may draw under, came with KitKat. */
    public static boolean isTranslucentStatusSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean supportsImmersiveStatusBar(Context context) {
        return isTranslucentStatusSupported(context);
    }

    public static boolean isImmersiveStatusBar(Context context) {
        return isTranslucentStatusSupported(context);
    }

    public static boolean isImmersive(Context context) {
        return isTranslucentStatusSupported(context);
    }

    /** How far a screen's content starts below the top: the status bar when it draws under it. */
    public static int getTopOffset(Activity activity) {
        return isImmersiveStatusBar(activity) ? getStatusBarHeight(activity) : 0;
    }

    private static int dimen(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
