package app.util2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Lets go of the picture an ImageView holds when its screen goes away, so the large bitmaps of
 * generated share images don't stay in memory.
 */
public final class ViewCleaner {

    private ViewCleaner() {
    }

    /**
     * Clears the view's image; with recycle, the bitmap behind it is recycled too (only for a
     * bitmap no other view shows).
     */
    public static void release(ImageView view, boolean recycle) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        view.setImageDrawable(null);
        if (recycle && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
