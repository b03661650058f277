/*
 * Shows a fixed list of ready-built views as pages: instantiateItem attaches the view at a
 * position and returns that same view as the page key, so isViewFromObject is an identity check
 * and destroyItem detaches it again.
 */
package com.draleren.expressnews.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages made of ready views, each with its title from names (at the same index).
 */
public class NewsPageAdapter extends PagerAdapter {
    private final List<View> views;
    private final String[] names;

    public NewsPageAdapter(List<View> views, String[] names) {
        this.views = views;
        this.names = names;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is added as it is, not inflated, so destroyItem's removeView must run before
        // the pager asks for this page again, because a view that has a parent cannot be added a
        // second time.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null when names is null or shorter than views; for example, three views and two names
        // give no title at position 2.
        return names != null && position < names.length ? names[position] : null;
    }
}
