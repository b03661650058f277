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
     * Keep the cast pattern in any new override, otherwise chained calls fall back to the parent
     * type and the app-specific methods are lost.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    @NonNull
    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    /**
     * Object cloning keeps the runtime class, so the copy is still a GlideRequestOptions and the
     * cast succeeds.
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
    public GlideRequestOptions k(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.k(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions l(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.l(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions m(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.m(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions p() {
        return (GlideRequestOptions) super.p();
    }

    @NonNull
    @Override
    public GlideRequestOptions Y() {
        return (GlideRequestOptions) super.Y();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions Z() {
        return (GlideRequestOptions) super.Z();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions a0() {
        return (GlideRequestOptions) super.a0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions b0() {
        return (GlideRequestOptions) super.b0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions f0(int timeout) {
        return (GlideRequestOptions) super.f0(timeout);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions g0(int width, int height) {
        return (GlideRequestOptions) super.g0(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions h0(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.h0(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions i0(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.i0(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * The value must match the option's type parameter Y; the override only narrows the return
     * type.
     */
    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestOptions o0(
            @NonNull m1.g_2<Y> option,
            @NonNull Y value
    ) {
        return (GlideRequestOptions) super.o0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions p0(@NonNull m1.e_2 key) {
        return (GlideRequestOptions) super.p0(key);
    }

    /**
     * The annotation restricts sizeMultiplier to the range 0.0 to 1.0; for example 0.5 asks for
     * half the target width and height.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions q0(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier
    ) {
        return (GlideRequestOptions) super.q0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions r0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.r0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions u0(
            @NonNull m1.l_2<Bitmap> transformation
    ) {
        return (GlideRequestOptions) super.u0(transformation);
    }

    @CheckResult
    @SafeVarargs
    @NonNull
    @Override
    public final GlideRequestOptions x0(
            @NonNull m1.l_2<Bitmap>... transformations
    ) {
        return (GlideRequestOptions) super.x0(transformations);
    }

    /**
     * Kept deprecated like the parent method it overrides, so callers still see the warning.
     */
    @Deprecated
    @CheckResult
    @SafeVarargs
    @NonNull
    @Override
    public final GlideRequestOptions y0(
            @NonNull m1.l_2<Bitmap>... transformations
    ) {
        return (GlideRequestOptions) super.y0(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestOptions z0(boolean isEnabled) {
        return (GlideRequestOptions) super.z0(isEnabled);
    }
}
