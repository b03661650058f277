package com.mb.library.ui.widget.indicator;

import android.content.Context;

/**
 * A tab title that marks its selection by its background: a plain colour when not selected, a
 * drawable (e.g. a rounded pill) when selected.
 */
public class DmBgPagerTitleView extends DmPagerTitleView {
    private final int normalBgColor;
    private final int selectedBgRes;

    public DmBgPagerTitleView(Context context, int normalBgColor, int selectedBgRes) {
        super(context);
        this.normalBgColor = normalBgColor;
        this.selectedBgRes = selectedBgRes;
        setBackgroundColor(normalBgColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setBackgroundResource(selectedBgRes);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setBackgroundColor(normalBgColor);
    }
}
