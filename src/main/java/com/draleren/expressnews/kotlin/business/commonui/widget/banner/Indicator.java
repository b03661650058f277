package com.draleren.expressnews.kotlin.business.commonui.widget.banner;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A banner's page indicator: the view the banner shows, the settings it draws with, and the page
 * changes the banner passes on to it.
 */
public interface Indicator {
    @NonNull
    View getIndicatorView();

    IndicatorConfig getIndicatorConfig();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
