/*
 * Keeps the chosen style and placement in static fields shared by every caller, and builds a new
 * system Toast on each show. The view is the style's own, or an inflated default layout when there
 * is no style or the style returns null. The text goes into the view itself when it is a TextView,
 * otherwise into its android.R.id.message child.
 */
package ui.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mb.library.app.App;

import style.ToastStyle;

/**
 * Shows the app's toasts: the view comes from the style set last, placed where the gravity set
 * last says. Calls from any thread are shown on the main thread; empty text shows nothing.
 */
public final class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static ToastStyle<?> style;
    /**
     * Placement used until setGravity is first called: bottom, centred horizontally, no offset.
     */
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset;
    private static int yOffset;

    private ToastUtil() {
    }

    public static void setStyle(ToastStyle<?> toastStyle) {
        style = toastStyle;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            // The lambda holds the same CharSequence, so a mutable text changed by the caller
            // before the post runs shows its changed content.
            MAIN.post(() -> showNow(text));
        }
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    private static void showNow(CharSequence text) {
        Context context = App.getInstance();
        // Nothing is shown while App.getInstance returns null.
        if (context == null) {
            return;
        }
        Toast toast = new Toast(context);
        View view = style != null ? style.createView(context) : null;
        if (view == null) {
            view = android.view.LayoutInflater.from(context).inflate(au.com.belvonor.android.R.layout.toast_content_view, null);
        }
        TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        // A view with neither a TextView root nor a message child is still shown, just without the
        // text.
        if (message != null) {
            message.setText(text);
        }
        toast.setView(view);
        // Always short, whatever the caller wanted.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
