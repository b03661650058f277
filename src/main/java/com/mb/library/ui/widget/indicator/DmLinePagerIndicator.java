/*
 * Keeps its own copies of the line settings and of the scroll state, because its onDraw replaces
 * LinePagerIndicator's drawing without calling it. Setters store each value and also pass it on to
 * the parent. The three pager and position callbacks record the tab geometry, the current page and
 * the scroll offset. onDraw gets the line's edges for the current tab and the next from edges(),
 * and moves each edge by its own interpolator of the offset. It then fills a rounded rect at the
 * bottom, raised by yOffset.
 */
package com.mb.library.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's underline indicator: a LinePagerIndicator whose line can take a width for each tab
 * (setLineWidthList), be shifted sideways (xOffset), and move its start and end edges at their own
 * rates while the pager scrolls (start and end interpolators).
 */
public class DmLinePagerIndicator extends LinePagerIndicator {
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float xOffset;
    private float yOffset;
    /**
     * Empty means the line is drawn black.
     */
    private List<Integer> colors = new ArrayList<>();
    /**
     * Null means every tab uses the width its mode gives.
     */
    private float[] lineWidthList;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    /**
     * The tab geometry, indexed by tab; empty until the navigator provides it.
     */
    private List<PositionData> positions = new ArrayList<>();
    /**
     * position is the left tab of the pair being scrolled between; offset runs 0 to 1 toward the
     * next tab.
     */
    private int position;
    private float offset;
    private final RectF rect = new RectF();

    public DmLinePagerIndicator(Context context) {
        super(context);
        // The parent's default height is read through super, since the getLineHeight override
        // below still returns 0 here.
        lineHeight = super.getLineHeight();
        // A 10 dp default width, used in MODE_EXACTLY.
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        super.setLineHeight(lineHeight);
    }

    @Override
    public float getLineHeight() {
        return lineHeight;
    }

    @Override
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        super.setLineWidth(lineWidth);
    }

    @Override
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        super.setRoundRadius(roundRadius);
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    @Override
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        super.setYOffset(yOffset);
    }

    @Override
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        super.setColors(colors);
    }

    /** One line width (px) for each tab, in tab order; tabs beyond the list use the mode's width. */
    public void setLineWidthList(float[] lineWidthList) {
        this.lineWidthList = lineWidthList;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null becomes linear, so onDraw always has an interpolator.
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    /**
     * Returns {left, right}. A width from the list wins, then MODE_EXACTLY, then content bounds,
     * and otherwise the whole tab. Example: a tab at mLeft 100 that is 80 wide, with a listed
     * width 20, gives 130 to 150, plus xOffset.
     */
    private float[] edges(int index) {
        PositionData p = positions.get(index);
        float left;
        float right;
        if (lineWidthList != null && index < lineWidthList.length) {
            float w = lineWidthList[index];
            left = p.mLeft + (p.width() - w) / 2f;
            right = left + w;
        } else if (getMode() == MODE_EXACTLY) {
            left = p.mLeft + (p.width() - lineWidth) / 2f;
            right = left + lineWidth;
        } else if (getMode() == MODE_WRAP_CONTENT) {
            left = p.mContentLeft;
            right = p.mContentRight;
        } else {
            left = p.mLeft;
            right = p.mRight;
        }
        return new float[]{left + xOffset, right + xOffset};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing before the tab geometry arrives, or while the position is outside it.
        if (positions.isEmpty() || position < 0 || position >= positions.size()) {
            return;
        }
        float[] current = edges(position);
        // The last tab pairs with itself, so the line stays put there.
        float[] next = edges(Math.min(position + 1, positions.size() - 1));
        // Each edge has its own interpolator. Example: current [130,150], next [230,250], offset
        // 0.5 with linear curves gives [180,200]. An accelerating start with a decelerating end
        // stretches the line, then shrinks it.
        float l = current[0] + (next[0] - current[0]) * startInterpolator.getInterpolation(offset);
        float r = current[1] + (next[1] - current[1]) * endInterpolator.getInterpolation(offset);
        Paint paint = getPaint();
        // The colour is picked by page, cycling through the list, and is not blended during a
        // scroll.
        paint.setColor(colors.isEmpty() ? 0xff000000 : colors.get(position % colors.size()));
        rect.set(l, getHeight() - lineHeight - yOffset, r, getHeight() - yOffset);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // The offset is reset so the line snaps fully onto the selected tab.
        this.offset = 0;
        super.onPageSelected(position);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // A copy, so later changes to the caller's list don't move the line.
        positions = new ArrayList<>(dataList);
        super.onPositionDataProvide(dataList);
    }
}
