/*
 * An image view whose height is its measured width times aspectRatio, and which can clip drawing
 * to a path with chosen corners rounded by radius. Attributes supply the ratio (default 1), the
 * corner flags and the radius. onLayout rebuilds the clip path from the current size, and onDraw
 * applies that path before the image is drawn.
 */
package com.belvonor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import au.com.belvonor.android.R;


public class FixedAspectRatioImageView extends AppCompatImageView {
    private float aspectRatio = 1.0f;
    private int radius = 0;
    /**
     * Corner bitmask: 1 is top-left, 2 top-right, 8 bottom-right and 4 bottom-left; 0 means no
     * rounding.
     */
    private int roundCornersFlags = 0;
    private Path clipPath;
    private boolean clipRounded;
    private int viewWidth,viewHeight;

    public FixedAspectRatioImageView(Context context) {
        // This constructor reads no attributes, so the ratio stays 1 and no corners are rounded.
        super(context);
        clipPath = new Path();
    }

    public FixedAspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        init(context,attrs);
    }

    public FixedAspectRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        init(context,attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioImageView);
        aspectRatio = typedArray.getFloat(R.styleable.FixedAspectRatioImageView_aspectRatio, 1.0f);
        roundCornersFlags = typedArray.getInteger(R.styleable.FixedAspectRatioImageView_roundCorners, 0);
        radius = typedArray.getDimensionPixelSize(R.styleable.FixedAspectRatioImageView_radius, 0);
        typedArray.recycle();
    }

    public boolean setAspectRatio(float newAspectRatio) {
        // Float.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 count as
        // different. Only a real change triggers re-measuring and redrawing.
        boolean changed = !Float.valueOf(aspectRatio).equals(newAspectRatio);
        if (changed) {
            aspectRatio = newAspectRatio;
            requestLayout();
            invalidate();
        }
        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipRounded) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Rounding needs at least one flag and both sides larger than twice the radius. For
        // example, radius 20 needs width and height above 40; otherwise the image draws unclipped.
        clipRounded = roundCornersFlags != 0 && (viewWidth > radius * 2 && viewHeight > radius * 2);
        if (clipRounded) {
            // The path runs clockwise from the top-left: top-right, bottom-right, bottom-left,
            // then back. Each flagged corner becomes a quadratic curve whose control point is the
            // corner itself.
            clipPath.reset();
            if ((roundCornersFlags & 1) == 1) {
                clipPath.moveTo(radius, 0);
            } else {
                clipPath.moveTo(0, 0);
            }
            if ((roundCornersFlags & (1 << 1)) == 2) {
                clipPath.lineTo(viewWidth - radius, 0);
                clipPath.quadTo(viewWidth, 0, viewWidth, radius);
            } else {
                clipPath.moveTo(viewWidth, 0);
            }
            if ((roundCornersFlags & (1 << 3)) == 8) {
                clipPath.lineTo(viewWidth, viewHeight - radius);
                clipPath.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight);
            } else {
                clipPath.lineTo(viewWidth, viewHeight);
            }
            if ((roundCornersFlags & (1 << 2)) == 4) {
                clipPath.lineTo(radius, viewHeight);
                clipPath.quadTo(0, viewHeight, 0, viewHeight - radius);
            } else {
                clipPath.lineTo(0, viewHeight);
            }
            if ((roundCornersFlags & 1) == 1) {
                clipPath.lineTo(0, radius);
                clipPath.quadTo(0, 0, radius, 0);
            } else {
                clipPath.lineTo(0, 0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or below falls back to ordinary ImageView measuring.
        if (aspectRatio <= 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Only the measured width is read back here; it is the spec size, or 0 when the spec
            // is UNSPECIFIED.
            setMeasuredDimension(ImageView.getDefaultSize(0, widthMeasureSpec), ImageView.getDefaultSize(0, widthMeasureSpec));
            int newWidth = getMeasuredWidth();
            // The cast truncates: for example, width 301 with ratio 0.5 gives 150.5, which becomes
            // height 150.
            int newHeight = (int) (newWidth * aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * The clip path is rebuilt only in onLayout, and invalidate requests a redraw but not a
     * layout, so the new radius shapes the clip from the next layout pass.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
