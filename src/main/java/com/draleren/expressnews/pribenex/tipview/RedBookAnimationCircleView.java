/*
 * Draws three concentric filled circles, with the outer one growing and shrinking in a loop to
 * make a pulsing marker. Colours, radii and duration come from styled XML attributes, each with a
 * fallback. A ValueAnimator pushes a 0–1 fraction into animatedFraction and calls invalidate, and
 * onDraw turns that fraction into the outer radius. The animation starts when the view is attached
 * to a window and is cancelled when it is detached; startAnimation and stopAnimation can also be
 * called directly.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import au.com.belvonor.android.R;

import display.DensityUtil;

public class RedBookAnimationCircleView extends View {

    private int centerColor;
    private int ringColor;
    private int pulseColor;

    private float minRadius;
    private float maxRadius;
    private float innerRadius;
    private float middleRadius;

    private int duration;

    private ValueAnimator animator;

    private Paint paint;
    private float animatedFraction;
    private float center;

    public RedBookAnimationCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        // Attributes are read by index position in the styleable array, so these indices must
        // match the order of the declared attributes; any attribute missing in XML uses the
        // default given here.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.belvonor.android.R.styleable.RedBookAnimationCircleView);
        centerColor = ta.getColor(6, context.getResources().getColor(R.color.white));
        ringColor = ta.getColor(0, 0xE6333333);
        pulseColor = ta.getColor(2, 0xE6333333);

        // Default radii are given in dp and converted to pixels; the pulsing circle moves between
        // minRadius and maxRadius.
        minRadius = ta.getDimension(5, DensityUtil.dpToPx(5.0F));
        maxRadius = ta.getDimension(4, DensityUtil.dpToPx(7.0F));
        middleRadius = ta.getDimension(1, DensityUtil.dpToPx(4.0F));
        innerRadius = ta.getDimension(7, DensityUtil.dpToPx(3.0F));

        duration = ta.getInt(3, 500);
        ta.recycle();

        // A single Paint is shared by all three circles; onDraw sets its colour before each one.
        paint = new Paint();
        paint.setColor(pulseColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);

    }

    /**
     * Stores the current animated value (0 to 1) and asks for a redraw, and onDraw reads it to
     * size the pulse.
     */
    private void onAnimationUpdate(ValueAnimator valueAnimator){
        this.animatedFraction = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    public void stopAnimation(){
        if(animator != null) {
            animator.cancel();
        }
    }

    @SuppressLint("WrongConstant")
    public void startAnimation(){
        // The animator is created once and reused, so repeated start calls never stack extra
        // listeners. With REVERSE and INFINITE repeat, each cycle runs 0 to 1 and then back to 0.
        if(animator == null) {
            animator = ValueAnimator.ofFloat(0, 1f);
            animator.addUpdateListener(animation -> RedBookAnimationCircleView.this.onAnimationUpdate(animation));
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(duration);
        }
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre is worked out on the first draw where the view has a non-zero size, as half
        // the smaller side, and is not recomputed afterwards.
        if(center == 0){
            center = Math.min(getWidth(), getHeight()) * 0.5f;
        }

        paint.setColor(pulseColor);
        // With the default radii (5dp to 7dp) and a fraction of 0.5, the pulse radius is 5 + 2 ×
        // 0.5 = 6dp.
        float pulse = minRadius + (maxRadius - minRadius) * animatedFraction;
        canvas.drawCircle(center, center, pulse, paint);

        // The circles are drawn from largest to smallest, so each later circle covers the middle
        // of the one before it.
        paint.setColor(ringColor);
        canvas.drawCircle(center, center, middleRadius, paint);

        paint.setColor(centerColor);
        canvas.drawCircle(center, center, innerRadius, paint);
    }
}
