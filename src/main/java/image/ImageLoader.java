/*
 * Static entry points that send image requests through Glide. The ImageView methods return without
 * loading when the context or the view is null, and otherwise build a Drawable request for the
 * url. One variant uses a single resource as both placeholder and error image, the other applies
 * caller-given options and an optional listener, and both end by loading into the view. The Bitmap
 * variant blocks until a sized load completes. loadImage, display, displayForContext,
 * showPlaceholder and show only forward to load, so changes in behaviour belong in the core
 * methods.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image loading calls: a url into an ImageView with a placeholder shown while it loads
 * and when it fails, through Glide. A placeholder of 0 means none.
 */
public class ImageLoader {

    /**
     * Glide.with ties the request's lifecycle to the given context.
     */
    public static RequestManager get(Context context) {
        return Glide.with(context);
    }

    public static void load(Context context, int placeholder, ImageView imageView, String url) {
        if (context == null || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // A placeholder of 0 applies no options at all, leaving Glide's defaults.
        if (placeholder != 0) {
            // The same resource is shown while loading and after a failure.
            request = request.apply(new RequestOptions().placeholder(placeholder).error(placeholder));
        }
        request.into(imageView);
    }

    public static void load(Context context, ImageView imageView, String url, RequestOptions options) {
        // Passes a null listener, so no load callbacks are delivered.
        loadWithListener(context, imageView, url, options, null);
    }

    public static void loadWithListener(Context context, ImageView imageView, String url, RequestOptions options,
                                        RequestListener<Drawable> listener) {
        if (context == null || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (options != null) {
            request = request.apply(options);
        }
        request.listener(listener).into(imageView);
    }

    /** Loads the bitmap at url, w by h, on the calling (background) thread; mode 1 crops to fill. */
    public static Bitmap load(Context context, int w, int h, int mode, String url) throws Exception {
        // Has no null check, unlike the ImageView methods.
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url);
        // Any other mode applies no transform, so Glide fits the bitmap to w by h without
        // cropping.
        if (mode == 1) {
            request = request.apply(RequestOptions.centerCropTransform());
        }
        // Blocks the calling thread until the load finishes; a failed load surfaces as an
        // exception from get.
        return request.submit(w, h).get();
    }

    public static void loadImage(Context context, int placeholder, ImageView imageView, String url) {
        load(context, placeholder, imageView, url);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        // Passes 0, so no placeholder or error image is set.
        load(context, 0, imageView, url);
    }

    public static void display(Context context, int placeholder, ImageView imageView, String url) {
        load(context, placeholder, imageView, url);
    }

    public static void displayForContext(Context context, int placeholder, ImageView imageView, String url) {
        load(context, placeholder, imageView, url);
    }

    public static void showPlaceholder(Context context, int placeholder, ImageView imageView, String url) {
        load(context, placeholder, imageView, url);
    }

    public static void show(Context context, ImageView imageView, String url, RequestOptions options) {
        load(context, imageView, url, options);
    }
}
