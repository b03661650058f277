/*
 * Draws a centred row of filled dots, one for each of circleCount pages, with the dot at
 * currentPoint drawn in the selected colour and radius. onMeasure and onDraw both use rowWidth, so
 * the space measured and the space drawn agree. The selected dot can be changed by calling
 * setCurrentPoint or through onPageSelected when MagicIndicator drives the view. Sizes are raw
 * pixels and are not scaled by density.
 */
package com.mb.library.ui.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots under a pager, centred: one dot a page, the current page's dot in the selected
 * colour and radius, the others in the normal ones, spaced by circleSpacing between their edges.
 * It follows the pager through MagicIndicator (setNavigator) or setCurrentPoint.
 */
public class RedBookCircleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colours are ARGB ints; these defaults are fully opaque.
     */
    private int selectedColor = 0xffff3500;
    private int normalColor = 0xffdddddd;
    private float selectedRadius = 5f;
    private float normalRadius = 3f;
    private int circleSpacing = 12;
    private int circleCount;
    private int currentPoint;

    public RedBookCircleNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setCircleSpacing(int spacing) {
        circleSpacing = spacing;
    }

    /** The selected dot's radius and the other dots' radius, in pixels. */
    public void setRadii(float selected, float normal) {
        selectedRadius = selected;
        normalRadius = normal;
    }

    public void setCircleCount(int count) {
        // A negative count becomes 0. A selected dot that is past the new last dot goes back to 0.
        circleCount = Math.max(0, count);
        if (currentPoint >= circleCount) {
            currentPoint = 0;
        }
        // The measured width depends on the count, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCurrentPoint(int point) {
        // A point that is out of range or already selected is ignored. Only a redraw is needed,
        // because rowWidth counts one selected dot wherever it is.
        if (point >= 0 && point < circleCount && point != currentPoint) {
            currentPoint = point;
            invalidate();
        }
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no dots the width is 0, without padding.
        int width = circleCount == 0 ? 0 : (int) Math.ceil(rowWidth()) + getPaddingLeft() + getPaddingRight();
        // The height fits the larger of the two diameters: with radii 5 and 3 that is 10 px plus
        // padding.
        int height = (int) Math.ceil(2 * Math.max(selectedRadius, normalRadius)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float rowWidth() {
        if (circleCount == 0) {
            return 0;
        }
        // Example: 3 dots, radii 5 and 3, and spacing 12 give 10 + 2·6 + 2·12 = 46 px.
        return 2 * selectedRadius + (circleCount - 1) * (2 * normalRadius) + (circleCount - 1) * circleSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleCount == 0) {
            return;
        }
        // The row is centred in the view's width, and cy centres each dot vertically.
        float x = (getWidth() - rowWidth()) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            float radius = i == currentPoint ? selectedRadius : normalRadius;
            paint.setColor(i == currentPoint ? selectedColor : normalColor);
            canvas.drawCircle(x + radius, cy, radius, paint);
            // Each step moves past the dot just drawn and the gap after it, so a larger selected
            // dot pushes the later dots right.
            x += 2 * radius + circleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (circleCount > 0) {
            // Looping pagers report positions past the last page.
            setCurrentPoint(position % circleCount);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // The dot count itself changes only through setCircleCount; this call only measures and
        // draws again.
        requestLayout();
        invalidate();
    }
}
