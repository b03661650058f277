package com.draleren.expressnews.local.lawyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import au.com.belvonor.android.R;

import java.util.ArrayList;

import display.DensityUtil;

import ck.a_2;
import ck.c_2;
import ck.d_2;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Created only in code with a title list; there is no XML constructor.
 */
@SuppressLint("ViewConstructor")
public class LawyerChannelNavigator extends CommonNavigator {

    /**
     * Held by reference, so later changes to the list show up in the count once the adapter
     * refreshes.
     */
    private ArrayList<String> titles;

    private OnTabClickListener tabClickListener;

    public LawyerChannelNavigator(Context context, ArrayList<String> titles) {
        super(context);
        this.titles = titles;
        // Tabs keep their own width and scroll instead of being stretched to fill the bar.
        setAdjustMode(false);
        // Horizontal padding on each side of every tab title, 12dp.
        int border = DensityUtil.dp(12.0F);
        a_2 adapter = new a_2() {
            // item count
            @Override
            public int a() {
                // A null title list yields no tabs.
                return LawyerChannelNavigator.this.titles == null ? 0 : LawyerChannelNavigator.this.titles.size();
            }

            private void onTitleClick(int position, View view) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            }

            // title view for the tab at index
            @Override
            public d_2 c(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {

                    @Override
                    public void a(int index, int totalCount) {
                        super.a(index, totalCount);
                    }

                    @Override
                    public void c(int index, int totalCount) {
                        super.c(index, totalCount);
                    }
                };

                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_33));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // Relies on index being below the count returned above, so the list must not
                // shrink between the two calls.
                simplePagerTitleView.setText(LawyerChannelNavigator.this.titles.get(index));
                simplePagerTitleView.setPadding(border, 0, border, 0);
                // Clicks only report the index to the listener; nothing here selects the tab.
                simplePagerTitleView.setOnClickListener((v) -> {
                    onTitleClick(index, v);
                });
                return simplePagerTitleView;
            }

            // indicator line under the selected tab
            @Override
            public c_2 b(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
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

    public void setOnTabClick(OnTabClickListener tabClick) {
        this.tabClickListener = tabClick;
    }
}
