package screen;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.util2.ScreenUtil;

/**
 * The status bar's height, for screens that draw their title bar under it: from a context, or from a
 * fragment's host (0 while the fragment is not attached).
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        return context == null ? 0 : ScreenUtil.getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Fragment fragment) {
        return fragment == null ? 0 : getStatusBarHeight(fragment.getContext());
    }
}
