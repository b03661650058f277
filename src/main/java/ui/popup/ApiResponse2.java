/*
 * Shows a toast's view as a window of its own, using the WindowManager that WindowLifecycleHelper
 * supplies. show and cancel move onto the main thread. showNow adds the view, attaches the helper
 * and schedules cancelRunnable for the toast's duration. cancelNow detaches the helper and removes
 * the view. The showing flag guards both paths, so a repeated show or cancel does nothing.
 */
package ui.popup;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts a toast's view into a window (of one Activity, or of the whole app) and takes it away when
 * its time is up or its host goes away.
 */
final class ApiResponse2 {

    /**
     * One main-thread handler shared by every instance; it carries the thread hops and the timed
     * cancel.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Analytics toast;
    private final WindowLifecycleHelper lifecycle;
    private final boolean global;
    private final String packageName;
    /**
     * True from a successful addView until cancelNow; it is only changed on the main thread.
     */
    private boolean showing;

    ApiResponse2(Activity activity, Analytics toast) {
        this.toast = toast;
        this.lifecycle = new WindowLifecycleHelper(activity);
        this.global = false;
        this.packageName = activity.getPackageName();
    }

    ApiResponse2(Application application, Analytics toast) {
        this.toast = toast;
        this.lifecycle = new WindowLifecycleHelper(application);
        this.global = true;
        this.packageName = application.getPackageName();
    }

    boolean isShowing() {
        return showing;
    }

    void show() {
        if (showing) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow();
        } else {
            // The window must be touched on the main thread. showNow checks showing again because
            // two posts can queue up before either of them runs.
            HANDLER.post(this::showNow);
        }
    }

    void cancel() {
        // Drops the scheduled timed cancel so that it does not stay queued once the toast is taken
        // away here.
        HANDLER.removeCallbacks(cancelRunnable);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelNow();
        } else {
            HANDLER.post(this::cancelNow);
        }
    }

    /**
     * One fixed Runnable, so that removeCallbacks in cancel matches the one postDelayed in
     * showNow; a new method reference would not match.
     */
    private final Runnable cancelRunnable = this::cancelNow;

    private void showNow() {
        WindowManager windowManager = lifecycle.getWindowManager();
        View view = toast.getView();
        if (windowManager == null || view == null || showing) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touchable, so keys and touches pass to whatever lies beneath the
        // toast.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.packageName = packageName;
        params.gravity = toast.getGravity();
        params.x = toast.getXOffset();
        params.y = toast.getYOffset();
        params.windowAnimations = android.R.style.Animation_Toast;
        // Only the app-wide window needs a type that is not tied to an Activity:
        // TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE before that.
        if (global) {
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
        }
        try {
            windowManager.addView(view, params);
        } catch (RuntimeException e) {
            // No permission to draw over other apps, or the window is gone: nothing shows.
            return;
        }
        // Set only after addView succeeds, so a failed add leaves this object free to try again.
        showing = true;
        lifecycle.attach(this);
        // For example, Toast.LENGTH_LONG removes the view after 3500 ms, and any other duration
        // removes it after 2000 ms.
        HANDLER.postDelayed(cancelRunnable, toast.getDurationMillis());
    }

    private void cancelNow() {
        if (!showing) {
            return;
        }
        // Cleared first, so a second queued cancelNow returns at once.
        showing = false;
        lifecycle.detach();
        WindowManager windowManager = lifecycle.getWindowManager();
        View view = toast.getView();
        // The parent check skips removal when the view is no longer in a window.
        if (windowManager != null && view != null && view.getParent() != null) {
            windowManager.removeViewImmediate(view);
        }
    }
}
