// Stand-in for androidx.databinding:databinding-adapters (not served by the registry here): sets an
// ImageView's drawable from a binding expression.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
