/*
 * Draws a task's progress as a rounded bar centred vertically in the view. setProgress stores goal
 * and done and redraws; setColors and setmProgressHeight change the paints and the bar's
 * thickness. onMeasure asks for the bar height plus padding, and onDraw paints the whole track
 * first, then the done part over it.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A task's progress as a rounded bar: the track in one colour, the done part in another. The
 * goal comes first and the done count second; a done count past the goal fills the bar.
 */
public class CompleteProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mProgressHeight;
    private int goal;
    private int done;

    public CompleteProgressView(Context context) {
        this(context, null);
    }

    public CompleteProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default thickness is 6 dp in pixels, truncated, so at density 3 it is 18 px.
        mProgressHeight = (int) (6 * context.getResources().getDisplayMetrics().density);
        trackPaint.setColor(0xFFEEEEEE);
        progressPaint.setColor(0xFFD83A3A);
    }

    public void setColors(int trackColor, int progressColor) {
        trackPaint.setColor(trackColor);
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setProgress(int goal, int done) {
        this.goal = goal;
        this.done = done;
        invalidate();
    }

    public void setmProgressHeight(int height) {
        mProgressHeight = height;
        // requestLayout is needed because the measured height depends on mProgressHeight.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact or at-most height from the parent, so the view can be taller
        // or shorter than the bar; onDraw centres the bar either way.
        int height = resolveSize(mProgressHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = (getHeight() - mProgressHeight) / 2f;
        float radius = mProgressHeight / 2f;
        rect.set(left, top, right, top + mProgressHeight);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Only the track is drawn when goal or done is zero or negative; this also avoids dividing
        // by a zero goal.
        if (goal > 0 && done > 0) {
            // Done 3 of goal 4 fills 0.75 of the width. Done 6 of goal 4 gives 1.5, which is
            // capped at 1, so the bar stays full.
            float fraction = Math.min(1f, done / (float) goal);
            rect.right = left + (right - left) * fraction;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
