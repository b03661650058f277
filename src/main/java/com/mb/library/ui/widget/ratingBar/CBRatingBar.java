/*
 * Measures itself to five stars, four gaps and the padding. onDraw builds each star path in turn,
 * paints it grey, then clips to the filled share of its width and paints it again in orange.
 * setStarDimensions re-measures and redraws. setFillPercent clamps its input before redrawing, and
 * setProgress is the same call.
 */
package com.mb.library.ui.widget.ratingBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row, filled from the left to a percentage (0-100): 42 fills two stars and a
 * tenth of the third. setStarDimensions sets each star's size and the gap between stars.
 */
public class CBRatingBar extends View {
    private static final int STARS = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starSize;
    private int starGap;
    /**
     * Always within 0 to 100, because setFillPercent clamps it.
     */
    private double fillPercent;

    public CBRatingBar(Context context) {
        this(context, null);
    }

    public CBRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The default star is 10 dp and the gap 3 dp, both truncated to whole pixels.
        starSize = (int) (10 * density);
        starGap = (int) (3 * density);
        emptyPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        fillPaint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
    }

    public void setStarDimensions(int size, int gap) {
        starSize = size;
        starGap = gap;
        requestLayout();
        invalidate();
    }

    public void setFillPercent(double percent) {
        fillPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setProgress(double percent) {
        setFillPercent(percent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 10 px stars and 3 px gaps with no padding need 5*10 + 4*3 = 62 px.
        int width = getPaddingLeft() + getPaddingRight() + STARS * starSize + (STARS - 1) * starGap;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        // resolveSize lets a parent's exact or at-most size override the natural one, and the
        // stars are not rescaled to fit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void buildStar(float left, float top) {
        star.reset();
        float r = starSize / 2f;
        float cx = left + r;
        float cy = top + r;
        // Ten points every 36°, starting at the top (π/2), alternating between the outer radius
        // and 0.45 of it. y is subtracted because screen y grows downward.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float radius = i % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy - (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts the percentage to a count of stars: 70% gives 3.5.
        float filledStars = (float) (fillPercent / 100.0 * STARS);
        float top = getPaddingTop();
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + starGap);
            buildStar(left, top);
            canvas.drawPath(star, emptyPaint);
            // Each star's share is clamped to 0..1. At 3.5, stars 0 to 2 get 1, star 3 gets 0.5
            // and star 4 gets 0.
            float part = Math.max(0, Math.min(1, filledStars - i));
            if (part > 0) {
                canvas.save();
                // The clip is a rectangle over the left share of the star's box, so a partial star
                // is filled by width, not by area.
                canvas.clipRect(left, top, left + starSize * part, top + starSize);
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
        }
    }
}
