/*
 * Describes one segment of an animated property: a start and end value, the frames they sit on,
 * and either one interpolator or separate x and y interpolators for the easing between them. Frame
 * positions are turned into fractions of the whole composition on first request and cached.
 * containsProgress uses those fractions to decide whether a given overall progress falls in this
 * segment. Numeric start and end values are also unboxed once and cached. A keyframe built from a
 * single value has no composition, spans all progress and counts as a hold.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

@SuppressWarnings("unchecked")
public class Keyframe<T> {

    @Nullable
    private final LottieComposition composition;
    /**
     * Cached end fraction; Float.MIN_VALUE marks it as not yet computed by getEndProgress.
     */
    private float endProgress = Float.MIN_VALUE;
    /**
     * Cached unboxed end value; this marker value means getEndValueFloat has not yet read
     * endValue.
     */
    private float endValueFloat = -3.9876458E6F;
    /**
     * Same marker scheme as endValueFloat, used by getEndValueInt.
     */
    private int endValueInt = 784923401;
    @Nullable
    public final Interpolator interpolator;
    @Nullable
    public T endValue;
    @Nullable
    public Float endFrame;
    /**
     * Public and null by default; nothing in this class reads the two control points.
     */
    public PointF pathCp1 = null;
    public PointF pathCp2 = null;
    private float startProgress = Float.MIN_VALUE;
    private float startValueFloat = -3.9876458E6F;
    @Nullable
    public final T startValue;
    private int startValueInt = 784923401;
    public final float startFrame;
    @Nullable
    public final Interpolator xInterpolator;
    @Nullable
    public final Interpolator yInterpolator;

    public Keyframe(LottieComposition lottieComposition, @Nullable T startValue, @Nullable T endValue, @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = lottieComposition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        // A single interpolator is used, so the per-axis interpolators stay null; isHold checks
        // all three.
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(LottieComposition lottieComposition, @Nullable T startValue, @Nullable T endValue, @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = lottieComposition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected Keyframe(LottieComposition lottieComposition, @Nullable T startValue, @Nullable T endValue, @Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = lottieComposition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe: start and end are the same value and there is no composition, so start and
     * end progress resolve to 0 and 1 and every progress in [0, 1) matches.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Half-open test: start is inclusive and end exclusive, so adjacent keyframes never both claim
     * a boundary progress. With start 0.2 and end 0.5, 0.2 matches and 0.5 does not.
     */
    public boolean containsProgress(@FloatRange(from = 0.0D,to = 1.0D) float progress) {
        return progress >= this.getStartProgress() && progress < this.getEndProgress();
    }


    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0F;
        } else {
            // Computed once; later calls return the cached value.
            if (this.endProgress == Float.MIN_VALUE) {
                // A missing end frame means the segment runs to the end of the composition.
                if (this.endFrame == null) {
                    this.endProgress = 1.0F;
                } else {
                    float durationFrames = this.endFrame.floatValue();
                    float startProgress = this.getStartProgress();
                    float frameRangeDuration = durationFrames - this.startFrame;
                    float progressRangeDuration = frameRangeDuration / this.composition.getDurationFrames();
                    // End fraction is the start fraction plus this segment's length as a share of
                    // the composition. Example: composition start frame 0, duration 100 frames,
                    // startFrame 20 and endFrame 50 give 0.2 + 30 / 100 = 0.5.
                    this.endProgress = startProgress + progressRangeDuration;
                }
            }
            return this.endProgress;
        }
    }

    public float getEndValueFloat() {
        if (this.endValueFloat == -3.9876458E6F) {
            // Throws ClassCastException if endValue is not a Float, and NullPointerException on
            // unboxing if it is null.
            this.endValueFloat = (Float) this.endValue;
        }
        return this.endValueFloat;
    }

    public int getEndValueInt() {
        // Same caching as getEndValueFloat; endValue must be a non-null Integer.
        if (this.endValueInt == 784923401) {
            this.endValueInt = (Integer) this.endValue;
        }
        return this.endValueInt;
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            if (this.startProgress == Float.MIN_VALUE) {
                // Offset from the composition's first frame divided by its length in frames;
                // startFrame 20 with start frame 0 and 100 frames gives 0.2.
                this.startProgress = (this.startFrame - this.composition.getStartFrame()) / this.composition.getDurationFrames();
            }
            return this.startProgress;
        }
    }

    public float getStartValueFloat() {
        if (this.startValueFloat == -3.9876458E6F) {
            // startValue must be a non-null Float here.
            this.startValueFloat = (Float) this.startValue;
        }
        return this.startValueFloat;
    }

    public int getStartValueInt() {
        if (this.startValueInt == 784923401) {
            this.startValueInt = (Integer) this.startValue;
        }
        return this.startValueInt;
    }

    /**
     * True when none of the three interpolators is set, which is always the case for the
     * single-value constructor.
     */
    public boolean isHold() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
