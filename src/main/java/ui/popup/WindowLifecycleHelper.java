/*
 * Supplies a WindowManager from either an activity or the application. When built for an activity,
 * it watches that activity's lifecycle and cancels the attached ApiResponse2 when the activity
 * pauses or is destroyed. attach must come before the callbacks matter, and detach undoes the
 * registration.
 */
package ui.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

final class WindowLifecycleHelper implements
        android.app.Application.ActivityLifecycleCallbacks {

    /**
     * Exactly one of activity and application is set, depending on the constructor. activity is
     * also cleared once that activity is destroyed.
     */
    private Activity activity;
    private android.app.Application application;

    WindowLifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    WindowLifecycleHelper(android.app.Application application) {
        this.application = application;
    }

    /**
     * A destroyed activity yields null, so callers must check the result before adding windows.
     */
    public WindowManager getWindowManager() {
        if (activity != null) {
            if (activity.isDestroyed()) {
                return null;
            }
            return activity.getWindowManager();
        } else {
            if (application != null) {
                return (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            }
        }
        return null;
    }

    private ApiResponse2 callback;

    /**
     * With only an application, the callback is stored but no lifecycle watching is registered.
     */
    void attach(ApiResponse2 callback) {
        this.callback = callback;
        if (activity == null) {
            return;
        }
        // From Android Q, callbacks can be registered on the activity itself. Earlier versions
        // register on the application, which reports every activity, so each handler compares
        // against its own activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(this);
        } else {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Clears the callback and unregisters through the same route that attach chose for this
     * Android version.
     */
    void detach() {
        this.callback = null;
        if (activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.unregisterActivityLifecycleCallbacks(this);
        } else {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Other activities' events arrive here when registration went through the application, so
        // they are ignored.
        if (this.activity != activity) {
            return;
        }

        ApiResponse2 callback = this.callback;
        if (callback != null) {
            callback.cancel();
        }
        // detach still needs activity to unregister, so activity is cleared only after it runs.
        detach();
        this.activity = null;
    }

    /**
     * Pausing the watched activity cancels the callback but keeps the registration, so later
     * events are still observed.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (this.activity != activity) {
            return;
        }
        ApiResponse2 callback = this.callback;
        if (callback == null) {
            return;
        }
        callback.cancel();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

}
