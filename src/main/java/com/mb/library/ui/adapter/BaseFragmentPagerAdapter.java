/*
 * Serves ViewPager pages from the fragment list and looks up titles by the same index, while
 * FragmentStatePagerAdapter handles saving and restoring fragment state.
 */
package com.mb.library.ui.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mb.library.ui.activity.BaseRecycleViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over BaseRecycleViewFragment pages with optional titles; both lists are given to the
 * constructor and read by position.
 */
public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BaseRecycleViewFragment> fragments;
    private List<String> titles;

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected BaseFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseRecycleViewFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list gives empty titles. A non-null list must hold an entry for every
        // fragment position.
        return titles == null ? "" : titles.get(position);
    }


    /**
     * Removes the page view from the pager directly instead of calling the superclass.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
