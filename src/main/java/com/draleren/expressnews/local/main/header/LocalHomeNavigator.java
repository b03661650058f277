/*
 * Builds a horizontally scrolling tab strip on the MagicIndicator CommonNavigator, with one scaled
 * title per string passed to setData. Clicking a tab passes its index to the listener set with
 * setOnItemClickListener. The listener field is read at click time, so it can be set before or
 * after setData.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import au.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.indicator.DmScalePagerTitleView;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class LocalHomeNavigator extends CommonNavigator {
    private Context context;
    private String[] titles;

    /**
     * Adds 5dp of padding at both ends of the strip.
     */
    public LocalHomeNavigator(Context context) {
        super(context);
        this.context = context;
        setLeftPadding(DensityUtil.dp2px(5));
        setRightPadding(DensityUtil.dp2px(5));
    }

    /**
     * Each call replaces the titles and sets a fresh adapter. Adjust mode is turned off so tabs
     * keep their own width and the strip scrolls instead of stretching to fit. Both colours are
     * resolved once here and captured by the adapter.
     */
    public void setData(String[] tabs) {
        titles = tabs;
        setAdjustMode(false);

        Resources res = context.getResources();
        int tab_textColor = res.getColor(R.color.text_color_66);
        int tab_selectedColor = res.getColor(R.color.text_color_33);

        setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null array produces no tabs, so setData(null) empties the strip.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                DmScalePagerTitleView simplePagerTitleView = new DmScalePagerTitleView(context);
                simplePagerTitleView.setNormalColor(tab_textColor);
                simplePagerTitleView.setSelectedColor(tab_selectedColor);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setBoldWhenSelected(true);
                simplePagerTitleView.setBoldWhenNormal(true);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // An 18sp title at scale 0.8333 draws at about 15sp when it is not selected and
                // grows to the full 18sp when selected.
                simplePagerTitleView.setMinScale(0.8333333f);
                simplePagerTitleView.setOnClickListener(v -> {
                    onTitleClick(index, v);
                });
                simplePagerTitleView.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A zero line height keeps the indicator object but draws no underline.
                indicator.setLineHeight(0);
                return indicator;
            }

            private void onTitleClick(int position, View v) {
                // Only the index is forwarded; the item argument is always null.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, null);
                }
            }
        });
    }


    private BaseSubAdapter.OnSubItemClickListener itemClickListener;

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
