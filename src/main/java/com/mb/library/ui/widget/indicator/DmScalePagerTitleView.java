package com.mb.library.ui.widget.indicator;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title that grows as its page comes in and shrinks to minScale as it goes, while its colour
 * blends between the normal and the selected one. Its text can be bold when selected, when not, or
 * both.
 */
public class DmScalePagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;
    private boolean boldWhenSelected;
    private boolean boldWhenNormal;

    public DmScalePagerTitleView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setBoldWhenSelected(boolean bold) {
        this.boldWhenSelected = bold;
    }

    public void setBoldWhenNormal(boolean bold) {
        this.boldWhenNormal = bold;
        setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(null, boldWhenSelected ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(null, boldWhenNormal ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        scaleTo(1.0f + (minScale - 1.0f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        scaleTo(minScale + (1.0f - minScale) * enterPercent);
    }

    private void scaleTo(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
