/*
 * Clips the image view's drawing to a rounded rectangle. onSizeChanged rebuilds the clip path to
 * the view's new size, and onDraw applies that path around the normal image drawing.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its image inside a rounded rectangle (the store flyers' thumbnails).
 */
public class ShapeImageView extends AppCompatImageView {
    /**
     * In dp; at density 3 the radius becomes 12px.
     */
    private static final float CORNER_DP = 4;

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = CORNER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without the reset, each size change would add another rectangle to the same path.
        clip.reset();
        bounds.set(0, 0, w, h);
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and then restoring to this count confines the clip to the image, so later drawing
        // on the same canvas is not cut.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
