package com.draleren.expressnews.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a banner pager, one a page, the current one filled darker. The banner's
 * holder tells it the page count and the current page (update/updateIndicator) and passes the
 * pager's events on; a looping pager's positions count modulo the page count.
 */
public class DotAdIndicator extends View implements AdIndicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int current;

    public DotAdIndicator(Context context) {
        this(context, null);
    }

    public DotAdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 6 * density;
    }

    /** Shows {@code count} dots with the one of {@code position} selected. */
    public void update(int position, int count) {
        this.count = Math.max(count, 0);
        this.current = this.count == 0 ? 0 : Math.floorMod(position, this.count);
        setVisibility(this.count > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    public void updateIndicator(int position, int count) {
        update(position, count);
    }

    public int getCount() {
        return count;
    }

    public int getCurrent() {
        return current;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (count > 0) {
            current = Math.floorMod(position, count);
            invalidate();
        }
    }

    @Override
    public void notifyPageCountChanged(int adCount, int orentation) {
        update(current, adCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(count - 1, 0) * spacing;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#333333") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
