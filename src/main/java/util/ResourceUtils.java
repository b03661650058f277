package util;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Names an app drawable by URI, for lists whose items carry image URLs: the image loaders open
 * android.resource URIs like any other.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String toUri(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    public static String getDrawableUri(Context context, int resId) {
        return toUri(context, resId);
    }
}
