/*
 * Shows centred, short custom toasts with an error or success icon. Calls from any thread are
 * moved to the main thread before the toast view is built. Both public methods end in showToast,
 * which inflates the icon layout when a drawable id is given and a plain layout otherwise.
 */
package app.util2;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import au.com.belvonor.android.R;

import com.mb.library.app.App;

public class ToastUtils {

    public static void showErrorToast(final String msg) {
        // Off the main thread the work is posted through App's handler, because Toast and its
        // views must be created on a looper thread. On the main thread the toast is shown
        // directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            App.getInstance().getHandler().post(() -> ToastUtils.showErrorToastNow(msg));
        } else {
            showErrorToastNow(msg);
        }
    }

    public static void showSuccessToast(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            App.getInstance().getHandler().post(() -> ToastUtils.showSuccessToastNow(msg));
        } else {
            showSuccessToastNow(msg);
        }
    }

    private static void showErrorToastNow(String msg) {
        showToast(App.getInstance(), R.drawable.ic_defeated, msg, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }

    private static void showSuccessToastNow(String msg) {
        showToast(App.getInstance(), R.drawable.ic_successful, msg, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }

    /**
     * The toast is built with the App instance as context, so it does not depend on any activity.
     * A resId of 0 selects the layout without an icon.
     */
    private static void showToast(Context context, @DrawableRes int resId, String msg, int gravity, int xOffset, int yOffset, int duration) {
        View converView;
        if (resId != 0) {
            converView = LayoutInflater.from(context).inflate(R.layout.toast_content_icon_view, null);
            ImageView image = (ImageView) converView.findViewById(R.id.toast_icon);
            if (image != null) {
                image.setImageResource(resId);
            }
        } else {
            converView = LayoutInflater.from(context).inflate(R.layout.toast_content_view, null);
        }
        TextView text = (TextView) converView.findViewById(R.id.toast_text);
        if (text != null) {
            text.setText(msg);
        }
        // A new Toast is created for each call, so rapid calls show queued toasts one after
        // another rather than replacing the text.
        Toast mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setView(converView);
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }
}
