/*
 * Draws a three-quarter grey ring that fits inside the view, and can spin it around its centre.
 * startRotate spins it without end, once every 800 ms at a steady speed. resetRotate stops the
 * spin and puts the ring back upright.
 */
package com.mb.library.ui.widget.updownwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The pull-to-refresh header's ring: three quarters of a circle that turns while a refresh runs
 * (startRotate) and stands still again after resetRotate.
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private RotateAnimation rotation;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 2 dp wide, and onDraw also uses this width as the inset.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF999999);
    }

    public void startRotate() {
        if (rotation == null) {
            // The pivot is at half the view's width and height, so the ring spins in place.
            rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(800);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
        }
        // Later calls reuse the same endless animation object rather than building a new one.
        startAnimation(rotation);
    }

    public void resetRotate() {
        clearAnimation();
        setRotation(0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the edge of the stroke inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at -90°, which is the top, and sweeps 270° clockwise. With useCenter
        // false it draws only the curve, with no lines to the centre.
        canvas.drawArc(bounds, -90, 270, false, paint);
    }
}
