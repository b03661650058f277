package com.mb.library.utils;

import android.content.Context;
import android.view.View;

import com.mb.library.ui.widget.indicator.DmPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

import app.util2.IndicatorHelper;
import au.com.belvonor.android.R;

/**
 * The home tab strip's titles and line indicator (CompatHomeTabPageIndicator), made with
 * IndicatorHelper's.
 */
public class TabTitleFactory {

    /** A 17sp title in the app's colours; padding (px) is split between its sides. */
    public static DmPagerTitleView createTitleView(Context context, String title, int padding, boolean boldWhenSelected,
                                                   View.OnClickListener clickListener) {
        return IndicatorHelper.createPagerTitleView(context, title, 17, context.getResources().getColor(R.color.text_color_66),
                context.getResources().getColor(R.color.dm_main), padding, false, boldWhenSelected, clickListener);
    }

    /** The line under the selected title, as wide as the titles' texts. */
    public static IPagerIndicator createIndicator(Context context, List<?> titles) {
        String[] tabs = new String[titles.size()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = String.valueOf(titles.get(i));
        }
        return IndicatorHelper.createLineIndicator(context, tabs);
    }
}
