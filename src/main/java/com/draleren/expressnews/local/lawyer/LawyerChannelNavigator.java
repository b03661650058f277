/*
 * Builds a tab strip from a list of title strings using the MagicIndicator common navigator. The
 * anonymous CommonNavigatorAdapter reads the titles field for both the tab count and each tab's
 * text, styles every tab with fixed colors, size and padding, and draws a line indicator under the
 * selected tab. Tab taps are only forwarded as indexes to the listener set through setOnTabClick;
 * this class does not change the selection itself.
 */
package com.draleren.expressnews.local.lawyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import au.com.belvonor.android.R;

import java.util.ArrayList;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@SuppressLint("ViewConstructor")
public class LawyerChannelNavigator extends CommonNavigator {

    /**
     * Held by reference; a null list yields zero tabs, and getTitleView reads it at whatever index
     * the navigator asks for.
     */
    private ArrayList<String> titles;

    private OnTabClickListener tabClickListener;

    public LawyerChannelNavigator(Context context, ArrayList<String> titles) {
        super(context);
        this.titles = titles;
        // Adjust mode off lets tabs keep their own widths and the strip scroll, instead of
        // dividing the width evenly.
        setAdjustMode(false);
        // Horizontal padding for each tab, converted from 12 dp to pixels once and captured by the
        // adapter.
        int border = DensityUtil.dp(12.0F);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            // item count
            @Override
            public int getCount() {
                return LawyerChannelNavigator.this.titles == null ? 0 : LawyerChannelNavigator.this.titles.size();
            }

            private void onTitleClick(int position, View view) {
                // Taps do nothing until a listener is set; the clicked view is not passed on.
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            }

            // title view for the tab at index
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                    }
                };

                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_33));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                // 15 dip text; SimplePagerTitleView swaps between the normal and selected colors
                // as the tab is selected and deselected.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                simplePagerTitleView.setText(LawyerChannelNavigator.this.titles.get(index));
                simplePagerTitleView.setPadding(border, 0, border, 0);
                simplePagerTitleView.setOnClickListener((v) -> {
                    onTitleClick(index, v);
                });
                return simplePagerTitleView;
            }

            // indicator line under the selected tab
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the 2 dp line to the tab's content width rather than the
                // full tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(DensityUtil.dp(2.0F));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                return indicator;
            }
        };

        setAdapter(adapter);
    }

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being forwarded.
     */
    public void setOnTabClick(OnTabClickListener tabClick) {
        this.tabClickListener = tabClick;
    }
}
