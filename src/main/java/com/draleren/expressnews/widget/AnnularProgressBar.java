/*
 * Draws a progress ring: the constructor prepares two stroke paints, setProgress clamps and stores
 * a value and asks for a redraw, and onDraw fits the largest centered square inside the padding,
 * paints a faint full track, and lays a white arc over it whose sweep is proportional to the
 * progress.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress of an image upload (0 to 100), shown
 * over the picture of a message while it is being sent.
 */
public class AnnularProgressBar extends View {
    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public AnnularProgressBar(Context context) {
        this(context, null);
    }

    public AnnularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 3 dp in pixels, so at density 2.0 it is 6 px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // White at alpha 0x66, about 40%, so the solid white arc stands out on the track.
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /** Sets the progress, 0 to 100; values outside are held to that range. */
    public void setProgress(float progress) {
        // For example, 130 is stored as 100 and -4 as 0; invalidate() then schedules onDraw with
        // the new value.
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke's outer edge stays inside the square
        // and is not clipped.
        float half = progressPaint.getStrokeWidth() / 2;
        // For a 100×60 view without padding, size is 60, left is (100−60)/2 = 20 and top is 0, so
        // the ring is centered.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(bounds, trackPaint);
        // -90° starts at twelve o'clock; at progress 25 the sweep is 90°, a quarter turn
        // clockwise; useCenter false draws the arc alone, not a wedge.
        canvas.drawArc(bounds, -90f, 360f * progress / MAX, false, progressPaint);
    }
}
