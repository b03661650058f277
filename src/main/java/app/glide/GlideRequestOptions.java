/*
 * Narrows the return type of RequestOptions' chained setters, so a chain stays typed as
 * GlideRequestOptions; GlideRequestManager.setRequestOptions stores default options as this type.
 * Each override forwards to the parent and casts the result. The cast holds because the parent
 * returns this object or, once autoClone is on, a clone of it, and clone keeps the runtime class.
 */
package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options that override parent methods to return this type.
 */
public final class GlideRequestOptions extends RequestOptions {
    /**
     * Copies into this object every setting explicitly set in options and leaves the rest.
     * GlideRequestManager uses this to turn a plain RequestOptions into this type.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    /**
     * After this call, each modifying method works on a fresh clone and leaves this object
     * unchanged, so later chains cannot alter a shared default.
     */
    @NonNull
    @Override
    public GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    /**
     * Returns a copy whose later changes leave this object's settings unchanged.
     */
    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy transformation) {
        return (GlideRequestOptions) super.downsample(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    /**
     * Drawable shown when the model is null; without one, the error drawable is shown instead.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions fallback(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @NonNull
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    /**
     * Read and write timeout for HTTP loads, in milliseconds.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions timeout(int timeout) {
        return (GlideRequestOptions) super.timeout(timeout);
    }

    /**
     * Fixed target size in pixels; override(200, 100) asks for a 200 by 100 result whatever the
     * view measures.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestOptions set(
            @NonNull com.bumptech.glide.load.Option<Y> option,
            @NonNull Y value
    ) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    /**
     * Factor applied to the target size, from 0 to 1 per the annotation; 0.25 on an 800 by 400
     * view loads a 200 by 100 image.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier
    ) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * Applies one required bitmap transformation, and the request fails for resource types that
     * cannot take it.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions transform(
            @NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation
    ) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @SafeVarargs
    @NonNull
    @Override
    public final GlideRequestOptions transform(
            @NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations
    ) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    /**
     * Overridden so that callers of the deprecated name also get this type back.
     */
    @Deprecated
    @CheckResult
    @SafeVarargs
    @NonNull
    @Override
    public final GlideRequestOptions transforms(
            @NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations
    ) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    /**
     * When enabled, animated resources decode on a separate thread pool reserved for animation
     * frames.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions useAnimationPool(boolean isEnabled) {
        return (GlideRequestOptions) super.useAnimationPool(isEnabled);
    }
}
