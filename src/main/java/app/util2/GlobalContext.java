/*
 * Returns the application Context by trying three sources in turn:
 * ActivityThread.currentApplication() through reflection, then the mInitialApplication field of
 * the current ActivityThread, then App.getInstance(). Each reflective step prints any exception
 * and returns null, so a failure or a null result falls through to the next source.
 */
package app.util2;

import android.app.Application;
import android.content.Context;

import com.mb.library.app.App;

import java.lang.reflect.Field;

public class GlobalContext {

    public static Context getAppContext() {
        Context appContext = getCurrentApplicationContext();
        if (appContext == null) {
            appContext = getInitialApplicationContext();
        }
        if (appContext == null) {
            appContext = App.getInstance().getApplicationContext();
        }
        return appContext;
    }

    private static Context getCurrentApplicationContext() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentApplication is static, so invoke is called with a null receiver.
            Object activityThread = activityThreadClass.getMethod("currentApplication").invoke(null, (Object[]) null);

            Application application = (Application) activityThread;
            if (application != null) {
                return application.getApplicationContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static Context getInitialApplicationContext() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field mInitialApplication = activityThreadClass.getDeclaredField("mInitialApplication");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null, (Object[]) null);
            // The field is not public, so access must be enabled before it can be read.
            mInitialApplication.setAccessible(true);
            Application application = (Application) mInitialApplication.get(activityThread);
            if (application != null) {
                return application.getApplicationContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
