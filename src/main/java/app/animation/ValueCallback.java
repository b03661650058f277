/*
 * Supplies a replacement value for an animated property. Each request packs the frame range,
 * endpoint values and progress figures into one reused LottieFrameInfo and passes it to getValue.
 * By default getValue ignores that info and returns the stored value.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class ValueCallback<T> {

    private final LottieFrameInfo<T> frameInfo;
    @Nullable
    protected T value;
    @Nullable
    private BaseKeyframeAnimation<?, ?> animation;

    public ValueCallback(@Nullable T value) {
        // One info object per callback, refilled on every call rather than allocated.
        this.frameInfo = new LottieFrameInfo<>();
        this.value = value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public final T getInterpolatedValue(float startFrame, float endFrame, T startValue, T endValue, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        return this.getValue(this.frameInfo.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
    }

    /**
     * Override to compute a value from the frame info; the base returns the constructor's value,
     * which may be null.
     */
    @Nullable
    public T getValue(LottieFrameInfo<T> frameInfo) {
        return this.value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
        this.animation = animation;
    }
}
