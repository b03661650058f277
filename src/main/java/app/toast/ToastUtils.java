package app.toast;

import android.view.Gravity;
import android.widget.Toast;

import com.mb.library.app.App;

/**
 * The app's toasts: a short message at the bottom, at a given place, or for success and failure.
 */
public class ToastUtils {
    private static Toast current;

    public static void show(CharSequence text) {
        showBottomCustomToast(text);
    }

    public static void showToast(CharSequence text) {
        showBottomCustomToast(text);
    }

    public static void showBottomCustomToast(CharSequence text) {
        showCustomToast(text, Gravity.BOTTOM, 0, (int) (64 * App.density));
    }

    public static void showBottomSimpleToast(CharSequence text) {
        showBottomCustomToast(text);
    }

    public static void showSimpleToastRes(int resId) {
        showBottomCustomToast(App.getInstance().getString(resId));
    }

    public static void showCustomToastAt(CharSequence text, int gravity) {
        showCustomToast(text, gravity, 0, 0);
    }

    public static void showSimpleToastAt(CharSequence text, int gravity) {
        showCustomToast(text, gravity, 0, 0);
    }

    public static void showWithGravity(CharSequence text, int gravity, int xOffset, int yOffset) {
        showCustomToast(text, gravity, xOffset, yOffset);
    }

    public static void showSuccessToast(CharSequence text) {
        showCustomToastAt(text, Gravity.CENTER);
    }

    public static void showSuccessToastNow(CharSequence text) {
        showSuccessToast(text);
    }

    public static void showErrorToast(CharSequence text) {
        showCustomToastAt(text, Gravity.CENTER);
    }

    public static void showErrorToastNow(CharSequence text) {
        showErrorToast(text);
    }

    /** Only shown while the debug toasts are switched on. */
    public static void showDebugToast(CharSequence text) {
        if (App.isDebug || App.toastLogEnable) {
            showBottomCustomToast(text);
        }
    }

    public static void showCustomToast(CharSequence text, int gravity, int xOffset, int yOffset) {
        if (text == null || text.length() == 0 || App.getInstance() == null) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT);
        current.setGravity(gravity, xOffset, yOffset);
        current.show();
    }
}
