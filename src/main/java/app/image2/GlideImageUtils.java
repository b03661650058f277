/*
 * Loads images with Glide into ImageViews, into Bitmaps and into files, always through
 * GlideHelper.with for an Activity, FragmentActivity, Fragment, View or Context. Each string
 * source first passes through toRequestSource, so http and https addresses go out as a GlideUrl
 * carrying the Accept and Referer headers, while other strings reach Glide unchanged. The display
 * methods use one resource as placeholder, error and fallback image; the load methods leave those
 * to the options the caller passes. saveImageToFile and the fetchBitmap methods wait on
 * submit().get(), so they block the calling thread until the load ends and return null when it
 * fails.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.signature.MediaStoreSignature;

import app.glide.GlideHelper;
import app.glide.GlideRequestBuilder;
import app.storage.FileCache;

import java.io.File;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

import signing.HashUtils;

public final class GlideImageUtils {
    /**
     * Sent as the Referer header on every network load built here, including the downloads in
     * saveImageToFile.
     */
    private static final String REFERER = "https://www.shop.example";
    /**
     * Serves both as the Accept value for network loads and as a MIME type compared against
     * BitmapFactory's outMimeType when an extension is picked.
     */
    private static final String WEBP = "image/webp";
    private static final String PNG = "image/png";
    private static final String GIF = "image/gif";
    private static final String EXT_WEBP = ".webp";
    private static final String EXT_PNG = ".png";
    private static final String EXT_GIF = ".gif";
    /**
     * Extension used when the decoded MIME type is not WebP, PNG or GIF, including when decoding
     * finds no type at all.
     */
    private static final String EXT_JPEG = ".jpg";

    /**
     * Lets the caller of loadBitmapInto adjust the Bitmap request after the default images and
     * listener are set, but before the caller's RequestOptions are applied.
     */
    public interface ImageConfigurer<T> {
        void configure(GlideRequestBuilder<T> builder);
    }

    /**
     * Compares the parsed scheme exactly with http and https. A local file path has no scheme and
     * gives false, a content scheme also gives false, and null or empty input returns false before
     * parsing.
     */
    public static boolean isHttpUrl(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String scheme = Uri.parse(path).getScheme();
        return TextUtils.equals(scheme, "http")
                || TextUtils.equals(scheme, "https");
    }

    /**
     * Every network load advertises WebP through Accept and sends the fixed Referer. The returned
     * GlideUrl carries both headers with the request.
     */
    private static GlideUrl buildHeaderUrl(@Nullable String url) {
        Headers headers = new LazyHeaders.Builder()
                .addHeader("Accept", WEBP)
                .addHeader("Referer", REFERER).build();
        return new GlideUrl(url, headers);
    }

    /**
     * Network strings become GlideUrls that carry the headers. File paths, content URIs and null
     * pass through as they are, and a null model makes Glide show the fallback image where one is
     * set.
     */
    private static Object toRequestSource(@Nullable String path) {
        return isHttpUrl(path) ? buildHeaderUrl(path) : path;
    }

    /**
     * Placeholder, error and fallback all use defaultResId, so the same image shows while loading,
     * after a failure and when url is null.
     */
    public static void displayInActivity(@NonNull FragmentActivity fragmentActivity, int defaultResId, @NonNull ImageView dst, @Nullable String url) {
        requestForFragmentActivity(fragmentActivity, url).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).into(dst);
    }

    public static void displayInActivityWithListener(@NonNull FragmentActivity fragmentActivity, @NonNull ImageView dst, @Nullable String imageUrl, @NonNull RequestOptions requestListener) {
        requestForFragmentActivity(fragmentActivity, imageUrl).apply(requestListener).into(dst);
    }

    /**
     * The options are applied first, then the listener, which receives the Drawable load's success
     * or failure callbacks.
     */
    public static void displayInActivityWithTransition(@NonNull FragmentActivity fragmentActivity, @NonNull ImageView dst, @Nullable String imageUrl, @NonNull RequestOptions requestListener, @Nullable RequestListener<Drawable> transitionOptions) {
        requestForFragmentActivity(fragmentActivity, imageUrl).apply(requestListener).listener(transitionOptions).into(dst);
    }

    public static void displayForActivity(@NonNull Activity activity, int defaultResId, @NonNull ImageView dst, @Nullable String url) {
        requestForActivity(activity, url).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).into(dst);
    }

    public static void displayForContext(@NonNull Context context, int defaultResId, @NonNull ImageView dst, @Nullable String url) {
        requestForContext(context, url).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).into(dst);
    }

    /**
     * The passed RequestOptions are applied after the default images, so any placeholder, error or
     * fallback set in them takes precedence over defaultResId.
     */
    public static void displayWithListener(@NonNull Context context, @NonNull ImageView dst, int defaultResId, @Nullable String url, @NonNull RequestOptions requestListener) {
        requestForContext(context, url).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).apply(requestListener).into(dst);
    }

    public static void displayForView(@NonNull View view, int defaultResId, @NonNull ImageView dst, @Nullable String url) {
        requestForView(view, url).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).into(dst);
    }

    public static void displayForFragment(@NonNull Fragment fragment, int defaultResId, @NonNull ImageView dst, @Nullable String url) {
        requestForFragment(fragment, url).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).into(dst);
    }

    public static void displayForFragmentWithListener(@NonNull Fragment fragment, @NonNull ImageView dst, @Nullable String imageUrl, @NonNull RequestOptions requestListener) {
        requestForFragment(fragment, imageUrl).apply(requestListener).into(dst);
    }

    /**
     * These request builders differ only in the lifecycle owner given to GlideHelper.with; each
     * returns a Drawable request that is not yet bound to a target.
     */
    private static GlideRequestBuilder<Drawable> requestForActivity(@NonNull Activity activity, @Nullable String url) {
        return GlideHelper.with(activity).load(toRequestSource(url));
    }

    private static GlideRequestBuilder<Drawable> requestForContext(@NonNull Context context, @Nullable String url) {
        return GlideHelper.with(context).load(toRequestSource(url));
    }

    private static GlideRequestBuilder<Drawable> requestForView(@NonNull View view, @Nullable String url) {
        return GlideHelper.with(view).load(toRequestSource(url));
    }

    private static GlideRequestBuilder<Drawable> requestForFragment(@NonNull Fragment fragment, @Nullable String url) {
        return GlideHelper.with(fragment).load(toRequestSource(url));
    }

    private static GlideRequestBuilder<Drawable> requestForFragmentActivity(@NonNull FragmentActivity fragmentActivity, @Nullable String url) {
        return GlideHelper.with(fragmentActivity).load(toRequestSource(url));
    }

    /**
     * Uses the same source handling as the Drawable builders, but asBitmap makes the target
     * receive a Bitmap.
     */
    private static GlideRequestBuilder<Bitmap> requestBitmap(@NonNull Context context, @Nullable String path) {
        return GlideHelper.with(context).asBitmap().load(toRequestSource(path));
    }

    /**
     * No placeholder, error or fallback image is set here.
     */
    public static void loadInto(@NonNull Context context, @NonNull ImageView dst, @Nullable String url) {
        requestForContext(context, url).into(dst);
    }

    public static void loadWithListener(@NonNull Context context, @NonNull ImageView dst, @Nullable String url, @NonNull RequestOptions requestListener) {
        requestForContext(context, url).apply(requestListener).into(dst);
    }

    public static void loadWithListenerAndTransition(@NonNull Context context, @NonNull ImageView dst, @Nullable String url, @NonNull RequestOptions requestListener, @Nullable RequestListener<Drawable> transitionOptions) {
        requestForContext(context, url).apply(requestListener).listener(transitionOptions).into(dst);
    }

    /**
     * The order matters. Defaults and the listener are set first, builderCallback may then change
     * them (it is skipped when null), and requestListener is applied last, so its options win
     * wherever they overlap.
     */
    public static void loadBitmapInto(@NonNull Context context, @NonNull ImageView dst, int defaultResId, @Nullable String url, @NonNull RequestOptions requestListener, ImageConfigurer<Bitmap> builderCallback, RequestListener<Bitmap> transitionOptions) {
        GlideRequestBuilder<Bitmap> builder = requestBitmap(context, url).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).listener(transitionOptions);
        if (builderCallback != null) {
            builderCallback.configure(builder);
        }
        builder.apply(requestListener).into(dst);
    }

    public static void loadViewWithListener(@NonNull View view, @NonNull ImageView dst, @Nullable String url, @NonNull RequestOptions requestListener) {
        requestForView(view, url).apply(requestListener).into(dst);
    }

    /**
     * Downloads urlStr through Glide's file cache and returns where the image ends up. It returns
     * null if urlStr is empty, the load fails or the copy fails. With an empty oldPathName it
     * returns the cached file's own path. Otherwise it copies the file into that directory, named
     * newPathName or a name derived from the cache file, plus an extension chosen from the decoded
     * MIME type.
     */
    public static String saveImageToFile(@NonNull Context context, String oldPathName, String newPathName, String urlStr, String customPrefer) {
        String savePath = null;
        if (!TextUtils.isEmpty(urlStr)) {
            try {
                GlideUrl glideUrl;
                // A non-null customPrefer replaces the usual WebP Accept value; with null, no
                // Accept header is sent, only the Referer.
                if (customPrefer != null) {
                    glideUrl = new GlideUrl(urlStr, new LazyHeaders.Builder().addHeader("Accept", customPrefer).addHeader("Referer", REFERER).build());
                } else {
                    glideUrl = new GlideUrl(urlStr, new LazyHeaders.Builder().addHeader("Referer", REFERER).build());
                }
                // The signature folds customPrefer into Glide's cache key, so the same URL fetched
                // with different Accept values is cached separately. get() blocks until the file
                // is ready.
                File file = GlideHelper.with(context).asFile().load(glideUrl).signature(new MediaStoreSignature(customPrefer, 0L, 0)).submit().get();
                if (file != null && file.exists()) {
                    if (TextUtils.isEmpty(oldPathName)) {
                        return file.getAbsolutePath();
                    }
                    if (!new File(oldPathName).exists()) {
                        FileCache.makeDir(oldPathName);
                    }
                    // inJustDecodeBounds reads only the image header, so outMimeType is filled in
                    // without allocating pixels.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    String extension = EXT_JPEG;
                    if (TextUtils.equals(WEBP, opts.outMimeType)) {
                        extension = EXT_WEBP;
                    } else if (TextUtils.equals(PNG, opts.outMimeType)) {
                        extension = EXT_PNG;
                    } else if (TextUtils.equals(GIF, opts.outMimeType)) {
                        extension = EXT_GIF;
                    }

                    // A caller-given newPathName becomes the base name, and the extension is still
                    // appended, so the name photo saved from a PNG becomes photo.png.
                    String originName = newPathName;
                    if (TextUtils.isEmpty(originName)) {
                        // without a given name, the cached file's name is encoded
                        String newName = file.getName();
                        // Falls back to the raw cache file name if hashing throws or yields an
                        // empty string.
                        try {
                            originName = HashUtils.encode(newName.getBytes("utf-8"));
                            if (TextUtils.isEmpty(originName)) {
                                originName = file.getName();
                            }
                        } catch (Exception e) {
                            originName = file.getName();
                        }
                    }
                    // Joins directory and name whether or not oldPathName ends with a separator.
                    // Both dir and dir/ with name abc and a PNG image give dir/abc.png.
                    String newFilePath = oldPathName.endsWith(File.separator) ?
                            oldPathName + originName + extension :
                            oldPathName + File.separator + originName + extension;
                    // savePath stays null when the copy reports failure, so callers see the same
                    // result as for a failed download.
                    boolean result = FileCache.copyFile(file.getAbsolutePath(), newFilePath);
                    if (result) {
                        savePath = newFilePath;
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again here; code higher up on this thread can then still see the interruption.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                e.printStackTrace();
            }
        }
        return savePath;
    }

    /**
     * Runs a Bitmap request synchronously. The size override applies only when both w and h are
     * positive. cropType 1, 2 and 3 select centerCrop, centerInside and fitCenter, and any other
     * value adds no transformation. Returns null for a null builder or a failed load.
     */
    private static Bitmap fetchBitmapFromBuilder(int w, int h, int cropType, GlideRequestBuilder<Bitmap> builder) {
        Bitmap bitmap = null;
        if (builder != null) {
            try {
                if (w > 0 && h > 0) {
                    builder = builder.override(w, h);
                }
                if (cropType == 1) {
                    builder = builder.centerCrop();
                } else if (cropType == 2) {
                    builder = builder.centerInside();
                } else if (cropType == 3) {
                    builder = builder.fitCenter();
                }
                // Blocks the calling thread until Glide delivers the Bitmap or throws.
                bitmap = builder.submit().get();
            } catch (ExecutionException | InterruptedException e) {
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * An empty or null url returns null without starting a request. The application context keeps
     * the request from being tied to the caller's Activity.
     */
    public static Bitmap fetchBitmapByUrl(@NonNull Context context, int w, int h, int cropType, String url) {
        if (!TextUtils.isEmpty(url)) {
            return fetchBitmapFromBuilder(w, h, cropType, GlideHelper.with(
                    context.getApplicationContext()).asBitmap().load(toRequestSource(url)));
        }
        return null;
    }

    /**
     * resId is loaded directly as a resource, without going through toRequestSource.
     */
    public static Bitmap fetchBitmapByResId(@NonNull Context context, int w, int h, int cropType, int resId) {
        return fetchBitmapFromBuilder(w, h, cropType, GlideHelper.with(
                context.getApplicationContext()).asBitmap().load(resId));
    }

    /**
     * With no directory given, saveImageToFile returns the path of Glide's cached file instead of
     * copying it.
     */
    public static String saveImage(@NonNull Context context, String url) {
        return saveImageWithName(context, null, null, url);
    }

    /**
     * The file name comes from the hashed cache name, with an extension chosen from the image
     * type.
     */
    public static String saveImageNamed(@NonNull Context context, String pathName, String url) {
        return saveImageToFile(context, pathName, null, url, null);
    }

    public static String saveImageWithName(@NonNull Context context, String pathName, String fileName, String url) {
        return saveImageToFile(context, pathName, fileName, url, null);
    }

    /**
     * Passes 0 by 0, so no size override applies, and cropType 4, which matches none of the crop
     * branches, so no crop transformation is added.
     */
    public static Bitmap fetchThumbnail(@NonNull Context context, String url) {
        return fetchBitmapByUrl(context, 0, 0, 4, url);
    }

}
