/*
 * Static, stateless helpers: convert dp to pixels from the display density, read the screen
 * height, wrap a bitmap as a drawable, round a bitmap's corners by masking, and encode a bitmap as
 * PNG bytes. BitmapToDrawable takes its resources from App.getInstance(), which App.onCreate sets.
 */
package com.mb.library.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;

/**
 * The library's screen and bitmap helpers.
 */
public class AppUtil {

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 1.5 is 2.25, giving 2 px, whereas
        // App.dpIntToPx truncates.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The screen's height in pixels. */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static BitmapDrawable BitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(App.getInstance().getResources(), bitmap);
    }

    /** A copy of the bitmap with its corners rounded by roundPx pixels; null for a null bitmap. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the cut corners come out transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first and serves as the mask.
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // SRC_IN keeps the source bitmap's pixels only where the mask is opaque, so they are
        // removed at the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** The bitmap as PNG bytes. */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect; the in-memory stream needs no
        // closing.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
