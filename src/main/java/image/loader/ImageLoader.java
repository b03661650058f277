/*
 * Contract for showing an image from a Uri in an ImageView, sized either by width and height or by
 * width with a supplied drawable. Each Error variant takes the same parameters as its partner.
 */
package image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {
	void displayImage(Context context, int w, int h, ImageView imageView, Uri url);
	
	void displayImageWithDrawable(Context context, int w, Drawable drawable, ImageView imageView, Uri url);
	
	void displayImageWithError(Context context, int w, int h, ImageView imageView, Uri url);

	void displayImageWithDrawableError(Context context, int w, Drawable drawable, ImageView imageView, Uri url);
}
