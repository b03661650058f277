/*
 * Helpers for sharing files, checking activity state and removing layout listeners. getUriOrPath
 * picks between a FileProvider content URI and a plain absolute path. getUriForPath builds on it
 * to return a Uri in either case. The remaining methods guard against touching a destroyed
 * activity or a dead ViewTreeObserver.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewTreeObserver;

import androidx.core.content.FileProvider;

import com.mb.library.ui.activity.BaseAppCompatActivity;

import java.io.File;

public class FileUriHelper {
    /**
     * Returns null when the file is null or missing. Otherwise it returns a content URI string
     * when a grant is requested on Android N or later, and the absolute path in every other case.
     */
    public static String getUriOrPath(Context context, File file, String packageName,boolean needGrantPermission) {
        if (file != null && file.exists()) {
            if (context == null) {
                // A null context falls back to the app-wide context from GlobalContext, which the
                // FileProvider lookup and the grant both need.
                context = GlobalContext.getAppContext();
            }
            // From Android N on, file URIs cannot be handed to other apps, so the file is served
            // through the FileProvider authority and packageName gets read access to that one URI.
            if (needGrantPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri imageUri = FileProvider.getUriForFile(context, "au.com.belvonor.android.fileProvider", file);
                context.grantUriPermission(packageName,
                        imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                return imageUri.toString();

            }
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Tells the two results of getUriOrPath apart by the "content:" prefix. A path string is
     * turned back into a file URI from the same File object.
     */
    public static Uri getUriForPath(Context context, String filePath,String packageName,boolean needGrantPermission) {
        File file = new File(filePath);
       String info = getUriOrPath(context, file, packageName,needGrantPermission);
        if (info != null) {
            if(info.startsWith("content:")){
                return Uri.parse(info);
            }else{
                return Uri.fromFile(file);
            }
        }
        return null;
    }


    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as not destroyed.
        if (activity == null) {
            return false;
        }
        // BaseAppCompatActivity keeps its own isDestroyed field, which is read in place of the
        // platform method.
        if (activity instanceof BaseAppCompatActivity) {
            return ((BaseAppCompatActivity) activity).isDestroyed;
        }
        return activity.isDestroyed();
    }

    /**
     * The same check under the name most callers use: true when the activity is destroyed, so
     * the callers return instead of touching its views.
     */
    public static boolean isActivityAlive(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer == null) {
            return;
        }
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, so dead observers are skipped.
        if (!observer.isAlive()) {
            return;
        }
        observer.removeOnGlobalLayoutListener(listener);
    }
}
