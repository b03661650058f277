/*
 * Draws a page-indicator view whose look comes from one shared IndicatorConfig that subclasses
 * read while measuring and drawing. Pager callbacks write into that state: the scroll fraction
 * goes to positionOffset and the selected page to the config's current position. Each write then
 * calls invalidate so the subclass onDraw repaints. getIndicatorView can place the view at the
 * bottom of a FrameLayout host using the config's gravity and margins.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Description:指示器的基类,其他的指示器根据实际的需求来继承此类.
 */

public class BaseIndicator extends View implements Indicator {


    /**
     * Subclasses read page count, sizes, colors and current position from this same instance, and
     * getIndicatorConfig hands it out so callers can change it in place.
     */
    protected IndicatorConfig config = new IndicatorConfig();
    /**
     * 绘图的画笔
     */
    protected Paint paint;

    /**
     * 滑动的百分比
     */
    protected float positionOffset;


    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint ends up in the config's normal color, and subclasses recolor it for each item
        // as they draw.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        paint.setColor(config.getNormalColor());
    }


    /**
     * 更新配置并重新布局。
     */
    public void setIndicatorSize(int normalWidth, int selectedWidth) {
        config.setNormalSliderWidth(normalWidth);
        config.setSelectedSliderWidth(selectedWidth);
        // A layout pass is needed because the slider widths decide the size that subclasses
        // compute in onMeasure; invalidate alone would not resize the view.
        requestLayout();
    }

    @NonNull
    public View getIndicatorView() {
        // When auto-show is off, the view keeps its current layout params and is returned
        // unchanged.
        if (config.isAutoShow()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Gravity 0, 1 and 2 become bottom-start, bottom-center and bottom-end; any other
            // value keeps the FrameLayout default gravity while the margins still apply.
            switch (config.getGravity()) {
                case 0:
                    layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
                case 1:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    break;
                case 2:
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                    break;
                default:
                    break;
            }
            layoutParams.leftMargin = config.getMargins().left;
            layoutParams.rightMargin = config.getMargins().right;
            layoutParams.topMargin = config.getMargins().top;
            layoutParams.bottomMargin = config.getMargins().bottom;
            setLayoutParams(layoutParams);
        }
        return this;
    }

    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the fraction within the page is stored; the position and pixel arguments are
        // ignored.
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The selection is kept in the shared config so that the subclass drawing code sees the
        // new current page on the redraw triggered next.
        config.setCurrentPosition(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
