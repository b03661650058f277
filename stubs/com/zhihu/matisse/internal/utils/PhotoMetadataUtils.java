// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which the registry does not serve.
// An image's pixel size (read from its bounds only) and file sizes in megabytes.
package com.zhihu.matisse.internal.utils;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class PhotoMetadataUtils {
    private PhotoMetadataUtils() {
    }

    /** The image's width and height; 0 x 0 when it can't be read. */
    public static Point getBitmapBound(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return new Point(0, 0);
        }
        return new Point(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /** Bytes as megabytes (1024 x 1024), to one decimal place. */
    public static float getSizeInMB(long sizeInBytes) {
        return Math.round(sizeInBytes / 1024f / 1024f * 10f) / 10f;
    }
}
