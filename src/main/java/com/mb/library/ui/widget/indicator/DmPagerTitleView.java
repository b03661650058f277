package com.mb.library.ui.widget.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * The app's tab title: its colour blends between the normal and the selected one as its page comes
 * and goes, and its text can be bold when selected, when not, or both.
 */
public class DmPagerTitleView extends ColorTransitionPagerTitleView {
    private boolean boldWhenSelected;
    private boolean boldWhenNormal;

    public DmPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public boolean isBoldWhenSelected() {
        return boldWhenSelected;
    }

    public void setBoldWhenSelected(boolean bold) {
        this.boldWhenSelected = bold;
    }

    public boolean isBoldWhenNormal() {
        return boldWhenNormal;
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
}
