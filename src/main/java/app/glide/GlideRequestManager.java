/*
 * Makes every request chain start as a GlideRequestBuilder and keeps the stored default options as
 * GlideRequestOptions. The parent's asBitmap, asDrawable, asGif and asFile all build through as,
 * which this class overrides to construct a GlideRequestBuilder, so their casts hold. Each load
 * overload goes through asDrawable, which is why it returns a Drawable builder.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out GlideRequestBuilder instances and wraps
 * request options in GlideRequestOptions.
 */
public class GlideRequestManager extends RequestManager {
    /**
     * Arguments go straight to RequestManager, which uses the lifecycle to pause, resume and clear
     * this manager's requests.
     */
    public GlideRequestManager(
            @NonNull Glide glide,
            @NonNull com.bumptech.glide.manager.Lifecycle requestTracker,
            @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
            @NonNull Context context
    ) {
        super(glide, requestTracker, treeNode, context);
    }

    /**
     * Options that are not already GlideRequestOptions are copied into a new instance with apply,
     * so the stored defaults always have this subtype. For example, a plain RequestOptions
     * carrying centerCrop is stored as a GlideRequestOptions carrying centerCrop.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    /**
     * glide and context are fields inherited from RequestManager, and passing this links the new
     * builder to this manager.
     */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(
                glide,
                this,
                resourceClass,
                context
        );
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * The result is an animated GifDrawable, and a source that is not a GIF fails the load.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer integerRes) {
        return (GlideRequestBuilder<Drawable>) super.load(integerRes);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }
}
