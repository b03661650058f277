/*
 * Draws the page indicator for ChannelEntranceLayout as a row of rounded bars, one per page, with
 * the selected bar wider than the rest. MagicIndicator passes pager events to the three onPage
 * methods, which hand them to NavigatorHelper. The helper calls back either onEnter/onLeave with
 * scroll fractions or onSelected/onDeselected. Those callbacks store per-index widths in
 * circleWidths and invalidate, and onDraw places the bars left to right from the stored widths.
 * setCircleCount has to run before notifyDataSetChanged, so that the new measurement uses the new
 * count.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import au.com.belvonor.android.R;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.NavigatorHelper;

public class ChannelEntranceNavigator extends View implements IPagerNavigator,
        NavigatorHelper.OnNavigatorScrollListener {

    private int normalCircleWidth; //标准
    private int selectedCircleWidth; // 选中时的宽度
    private int circleHeight;

    private Paint paint;
    private int circleCount;
    private int circleSpacing; // 圆间的间隔

    /**
     * Maps page index to the bar's current width in px. An index with no entry is drawn at
     * normalCircleWidth.
     */
    private SparseIntArray circleWidths;

    /**
     * When true, widths animate with the scroll through onEnter/onLeave. When false, they jump
     * between the two sizes through onSelected/onDeselected.
     */
    private boolean followTouch = true;

    private NavigatorHelper helper;
    private Interpolator interpolator; // 动画插值器

    public ChannelEntranceNavigator(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleWidths = new SparseIntArray();
        helper = new NavigatorHelper();
        interpolator = new LinearInterpolator();
        init(context);
    }

    private void init(Context context) {
        circleSpacing = DensityUtil.dpToPx(4.0F);
        helper.setNavigatorScrollListener(this);
        // Skim-over is on by default and can be changed later through setSkimOver.
        helper.setSkimOver(true);

        // Sizes are given in dp and converted to px: the selected bar is 12dp wide, a normal bar
        // 4dp, and a bar is 2dp high; the gap set above is 4dp.
        selectedCircleWidth = DensityUtil.dpToPx(12.0F);
        normalCircleWidth = DensityUtil.dpToPx(4.0F);
        circleHeight = DensityUtil.dpToPx(2.0F);

        paint.setColor(context.getResources().getColor(R.color.dm_main));
        paint.setStyle(Paint.Style.FILL);
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int val = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact size, the height is twice the bar height plus vertical padding,
                // which is 4dp with no padding.
                result = circleHeight * 2 + getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.EXACTLY:
                result = val;
                break;
        }
        return result;
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int val = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact size, the width fits one selected bar plus (n-1) normal bars
                // and (n-1) gaps. For n = 3 that is 2*4 + 12 + 2*4 = 28dp plus horizontal padding;
                // zero pages give padding only.
                if (circleCount <= 0) {
                    result = getPaddingLeft() + getPaddingRight();
                } else {
                    result = (circleCount - 1) * normalCircleWidth + selectedCircleWidth + (circleCount - 1)
                            * circleSpacing + getPaddingLeft() + getPaddingRight();
                }
                break;
            case MeasureSpec.EXACTLY:
                result = val;
                break;
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * This view has no children, so there is nothing to position.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        helper.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        helper.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        helper.onPageSelected(position);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (!followTouch) {
            circleWidths.put(index, normalCircleWidth);
            invalidate();
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (followTouch) {
            // The width grows from normal to selected as the page enters. With the linear
            // interpolator at 0.5 it is 4 + 8*0.5 = 8dp, rounded to whole px.
            float leftToRightPercent = interpolator.getInterpolation(enterPercent);
            float radius = normalCircleWidth + (selectedCircleWidth - normalCircleWidth) * leftToRightPercent;
            circleWidths.put(index, Math.round(radius));
            invalidate();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (!followTouch) {
            circleWidths.put(index, selectedCircleWidth);
            invalidate();
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (followTouch) {
            // This is the reverse of onEnter: at a leave fraction of 0.25 the width is 12 - 8*0.25
            // = 10dp.
            float leftToRightPercent = interpolator.getInterpolation(leavePercent);
            float radius =
                    selectedCircleWidth + (normalCircleWidth - selectedCircleWidth) * leftToRightPercent;
            circleWidths.put(index, Math.round(radius));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar fills the full view height from the top, with a corner radius of circleHeight.
        // At the default measured height with no padding, that radius is half the bar's height, so
        // the ends are fully rounded.
        int cy = getHeight();
        int startCenterX = getPaddingLeft();
        // x moves on by each bar's own width plus the gap, so a wider bar pushes the later bars to
        // the right.
        for (int i = 0, j = circleCount; i < j; ++i) {
            int wid = circleWidths.get(i, normalCircleWidth);
            RectF rect = new RectF(startCenterX, 0, startCenterX + wid, cy);
            canvas.drawRoundRect(rect, circleHeight, circleHeight, paint);
            startCenterX += wid + circleSpacing;
        }
    }

    /**
     * 预留空间个数
     */
    public void setCircleCount(int count) {
        // Only the helper's total is updated and nothing is redrawn here; ChannelEntranceLayout
        // follows this call with notifyDataSetChanged.
        circleCount = count;
        helper.setTotalCount(circleCount);
    }

    /**
     * 圆间的间隔
     */
    public void setCircleSpacing(int radius) {
        // Redraws with the new gap.
        circleSpacing = radius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        interpolator = startInterpolator;
        // A null interpolator falls back to linear, so onEnter/onLeave always have one to use.
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setSkimOver(boolean skimOver) {
        helper.setSkimOver(skimOver);
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Requests a layout so onMeasure recalculates the width for the current bar count.
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

}
