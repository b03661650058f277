package app.util2;

import android.content.ContentResolver;
import android.content.Context;

/** Addresses of the app's own drawables, for code that loads images by URL. */
public class DrawableUtils {

    /** "android.resource://<package>/<id>", which image loaders and Uri.parse accept. */
    public static String getResourceUrl(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }
}
