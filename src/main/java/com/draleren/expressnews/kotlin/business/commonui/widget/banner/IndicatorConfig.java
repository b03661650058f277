package com.draleren.expressnews.kotlin.business.commonui.widget.banner;

import android.content.res.Resources;

/**
 * What a banner indicator draws: how many pages and which one is current, the sizes of the normal
 * and the selected mark and the space between them (px), their colours, where the indicator sits
 * (gravity 0 start, 1 centre, 2 end, at the bottom) with its margins, and whether it places itself
 * (autoShow) or the layout places it.
 */
public class IndicatorConfig {
    /** Margins around the indicator, in px. */
    public static class Margins {
        public int left;
        public int top;
        public int right;
        public int bottom;

        Margins(int margin) {
            left = top = right = bottom = margin;
        }
    }

    private int pageSize;
    private int currentPosition;
    private final int gravity = 1;
    private int normalSliderWidth = dp(5);
    private int selectedSliderWidth = dp(7);
    private final int sliderSpace = dp(5);
    private final int normalColor = 0x88ffffff;
    private final int selectedColor = 0x88000000;
    private final boolean autoShow = true;
    private final Margins margins = new Margins(dp(5));

    static int dp(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public int getPageSize() {
        return pageSize;
    }

    public IndicatorConfig setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public IndicatorConfig setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public int getNormalSliderWidth() {
        return normalSliderWidth;
    }

    public IndicatorConfig setNormalSliderWidth(int normalSliderWidth) {
        this.normalSliderWidth = normalSliderWidth;
        return this;
    }

    public int getSelectedSliderWidth() {
        return selectedSliderWidth;
    }

    public IndicatorConfig setSelectedSliderWidth(int selectedSliderWidth) {
        this.selectedSliderWidth = selectedSliderWidth;
        return this;
    }

    public int getSliderSpace() {
        return sliderSpace;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public Margins getMargins() {
        return margins;
    }

}
