/*
 * Pages through a fixed list of prebuilt Views, adding the View at each position to the container
 * when shown and removing it when destroyed, with the View itself as the page key.
 */
package com.draleren.expressnews.dealdetail;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SpPageAdapter extends PagerAdapter {

    public List<View> views;

    public SpPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Works because instantiateItem returns the View itself as the page key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
