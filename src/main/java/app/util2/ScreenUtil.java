/*
 * Converts dp to pixels and reports the screen's size, density, status-bar height and cutout
 * height, plus API-level checks for drawing under the status bar. The size and density methods all
 * read display metrics through metrics, and the boolean status-bar checks all end in the one
 * SDK_INT comparison in isImmersiveSupported. Most public methods only forward to dpToPx,
 * getScreenWidth, isImmersiveSupported or hasNotch, so changing one of those changes each of its
 * aliases. The class holds no state and cannot be instantiated.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Screen measures and the status bar. The callers' status-bar checks go by several names
 * (isImmersive, isTranslucentStatusBar, supportsImmersiveStatusBar, ...): each asks whether the
 * window can draw under a translucent status bar (KitKat and later), and the caller then pads its
 * top by the status bar's height.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast truncates: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The product images are shown square, as wide as the screen. */
    public static int getImagePagerHeight(Context context) {
        return getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's own status_bar_height dimension by name; getIdentifier returns
        // 0 when no such resource exists, and the height is then reported as 0 instead of
        // throwing. Unlike the metrics-based methods, this needs a non-null context.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isImmersiveSupported(Context context) {
        // KitKat is API 19; every status-bar alias in this class returns this one comparison, and
        // the context argument has no effect on the result.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isImmersive(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isImmersiveEnabled(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isImmersiveMode(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isImmersiveStatusBar(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean supportsImmersive(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean supportsImmersiveStatusBar(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isTranslucentStatusBar(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isTranslucentStatus(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isTranslucentStatusEnabled(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isTranslucentStatusSupported(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isStatusBarTranslucent(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isStatusBarTransparent(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean hasTranslucentStatusBar(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean hasStatusBarInset(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean supportsTranslucentBar(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean supportsTranslucentStatusBar(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean needsStatusBarPadding(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean shouldFitStatusBar(Context context) {
        return isImmersiveSupported(context);
    }

    /** The screens that show the watermark (and the tablet layouts) draw under the status bar. */
    public static boolean isWatermarkEnabled(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean isTablet(Context context) {
        return isImmersiveSupported(context);
    }

    public static boolean hasNotch(Context context) {
        return getNotchHeight(context) > 0;
    }

    public static boolean isNotchScreen(Context context) {
        return hasNotch(context);
    }

    public static int getNotchHeight(Context context) {
        // A cutout is read only on API 28 (P) and later, and only from an Activity, whose window's
        // decor view carries the insets; any other context, or an earlier release, yields 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            // getRootWindowInsets is null while the decor view is not attached to a window, so a
            // call made before attachment also returns 0.
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // The safe inset top is in pixels; hasNotch treats any value above 0 as a notch.
                return cutout.getSafeInsetTop();
            }
        }
        return 0;
    }

    /** PopupWindow.setLayoutInScreenEnabled is public from API 22 on; before it, only reflection sets it. */
    public static boolean isLayoutInScreenNeeded(Context context) {
        // True on API 21 and lower, below LOLLIPOP_MR1 (API 22).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to Resources.getSystem(), so dpToPx, getDensity and the screen
        // size methods accept null, where getStatusBarHeight would not.
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }
}
