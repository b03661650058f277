/*
 * Shows a row of sort titles as tabs in a MagicIndicator with a line indicator under the selected
 * tab. setTitles builds a new CommonNavigator whose adapter creates a title view for each entry
 * and marks the starting tab. Tapping a title moves the indicator, redraws the titles, stores
 * currentIndex and reports the index to onItemClickListener. setCurrentIndex relies on the
 * navigator installed by setTitles, so setTitles must be called first.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import app.util2.IndicatorHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.indicator.DmScalePagerTitleView;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class TripHomeSortLayout extends LinearLayout {
    private MagicIndicator indicator;
    /**
     * The selected tab, set by setTitles, by a tap or by setCurrentIndex.
     */
    private int currentIndex;
    private BaseSubAdapter.OnSubItemClickListener onItemClickListener;

    public TripHomeSortLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public TripHomeSortLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public TripHomeSortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    protected void initViews(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);

        inflate(context, R.layout.shopping_guide_trip_home_sort_layout, this);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each call replaces the previous navigator. The titles array is held by the adapter rather
     * than copied, so later changes to it show up the next time the titles are redrawn.
     */
    public void setTitles(String[] titles, int selectedIndex) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // With adjust mode off, tabs keep their own width and the strip scrolls instead of
        // splitting the width evenly.
        commonNavigator.setAdjustMode(false);
        Resources resources = getResources();
        final int normalColor = resources.getColor(R.color.text_color_99);
        final int selectedColor = resources.getColor(R.color.text_color_33);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // The indicator and title colours change before currentIndex updates and before the
            // listener is called, so the listener sees the strip already showing the new tab.
            private void onTabSelected(int index, CommonNavigator navigator, View view) {
                indicator.onPageSelected(index);
                navigator.notifyDataSetChanged();
                currentIndex = index;
                if (null != onItemClickListener) {
                    // The listener receives only the index; the data argument is always null.
                    onItemClickListener.onItemClick(index, null);
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                DmScalePagerTitleView pagerTitleView = new DmScalePagerTitleView(context);
                pagerTitleView.setNormalColor(normalColor);
                pagerTitleView.setSelectedColor(selectedColor);
                pagerTitleView.setText(titles[index]);
                pagerTitleView.setBoldWhenSelected(true);
                // Titles are bold in both states, so only colour and scale mark the selection.
                pagerTitleView.setBoldWhenNormal(true);
                pagerTitleView.setTextSize(16);
                // An unselected title shrinks to 16 × 0.875 = 14 sp in appearance, while the
                // selected one stays at 16.
                pagerTitleView.setMinScale(0.875f);
                pagerTitleView.setOnClickListener(view -> onTabSelected(index, commonNavigator, view));
                pagerTitleView.setPadding(DensityUtil.dip2px(5.0F), 0, DensityUtil.dip2px(5.0F), DensityUtil.dip2px(5.0F));
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return IndicatorHelper.createLineIndicator(context, titles);
            }

        });
        indicator.setNavigator(commonNavigator);
        // selectedIndex is not range-checked against titles.length.
        indicator.onPageSelected(selectedIndex);

        currentIndex = selectedIndex;
    }

    /**
     * Unlike a tap, this moves the selection without calling onItemClickListener.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        indicator.onPageSelected(currentIndex);
        indicator.getNavigator().notifyDataSetChanged();
    }
}
