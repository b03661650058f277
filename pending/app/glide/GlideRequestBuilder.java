package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder that overrides parent methods to return this type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Each override below calls the parent and casts the result, relying on the parent returning
     * this builder or a clone of the same runtime class.
     */
    GlideRequestBuilder(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context
    ) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> z0(boolean isEnabled) {
        return (GlideRequestBuilder<TranscodeType>) super.z0(isEnabled);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> A0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.A0(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * A renamed pass-through to the parent's c(); the cast widens the type parameter unchecked, so
     * the caller must know the transcode type already matches.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> asBitmapRequest() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    /**
     * A renamed pass-through to the parent's d(), with the same unchecked cast on the type
     * parameter as asBitmapRequest().
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> asDrawableRequest() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    /**
     * Object cloning keeps the runtime class, so the copy can be cast back to GlideRequestBuilder.
     */
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> k(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.k(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> l(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.l(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> m(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.m(resourceId);
    }

    /**
     * A renamed pass-through to the parent's p(), returning this type so chaining can continue.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> dontTransitionRequest() {
        return (GlideRequestBuilder<TranscodeType>) super.p();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> N0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.N0(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * Accepts a nullable Integer, so a null resource id is passed on to the parent without being
     * unboxed here.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> Q0(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.Q0(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> Y() {
        return (GlideRequestBuilder<TranscodeType>) super.Y();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> Z() {
        return (GlideRequestBuilder<TranscodeType>) super.Z();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> a0() {
        return (GlideRequestBuilder<TranscodeType>) super.a0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> b0() {
        return (GlideRequestBuilder<TranscodeType>) super.b0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> g0(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> h0(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> i0(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * The value must match the option's type parameter Y; only the return type is narrowed.
     */
    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> o0(@NonNull m1.g_2<Y> option, @NonNull Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.o0(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> p0(@NonNull m1.e_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.p0(key);
    }

    /**
     * The annotation restricts sizeMultiplier to the range 0.0 to 1.0, for example 0.25 for a
     * quarter of the target size.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> q0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.q0(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> r0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.r0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> u0(@NonNull m1.l_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.u0(transformation);
    }
}
