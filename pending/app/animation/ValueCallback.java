package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * By default getValue ignores the frame and returns the value given to the constructor. Subclasses
 * override it to vary the result per frame.
 */
public class ValueCallback<T> {

    private final FrameInfo<T> frameInfo;
    @Nullable
    protected T value;
    @Nullable
    private w0.a_2<?, ?> animation;

    public ValueCallback(@Nullable T value) {
        this.frameInfo = new FrameInfo<>();
        this.value = value;
    }

    /**
     * Final, so per-frame behaviour can be changed only by overriding getValue.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public final T getInterpolatedValue(float startFrame, float endFrame, T startValue, T endValue, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        return this.getValue(this.frameInfo.update(startFrame, endFrame, startValue, endValue, linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
    }

    @Nullable
    public T getValue(FrameInfo<T> frameInfo) {
        return this.value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable w0.a_2<?, ?> animation) {
        this.animation = animation;
    }
}
