/*
 * Supplies a ViewPager with pages, titles and tab icons from the lists and array passed to the
 * constructor, using the state-saving fragment adapter, and implements the tab strip's icon
 * provider. Each instantiated page is linked to the shared OuterScroller, so setOuterScroller has
 * to be called before pages are created for them to be linked this way.
 * setItemPositionDefault(false) makes every page report POSITION_NONE, so notifyDataSetChanged
 * rebuilds all pages.
 */
package com.draleren.expressnews.local.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calravo.mhvp.core.InnerScrollerContainer;
import com.calravo.mhvp.core.OuterPagerAdapter;
import com.calravo.mhvp.core.OuterScroller;
import com.calravo.mhvp.core.tabs.com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 *
 * viewPager的适配器基类.
 *
 */
public class AbsStatePagerAdapter extends FragmentStatePagerAdapter implements
        OuterPagerAdapter,PagerSlidingTabStrip.TitleIconTabProvider {

    ArrayList<Fragment> mDatas = new ArrayList<Fragment>();

    ArrayList<CharSequence> mTitles = new ArrayList<CharSequence>();

    int[] mResId = new int[] {};

    private OuterScroller mOuterScroller;

    boolean itemPositionNone = false;

    public AbsStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> datas,
            ArrayList<CharSequence> titles) {
        super(fm);
        // The lists are stored by reference, so later changes by the caller show up once
        // notifyDataSetChanged is called.
        this.mDatas = datas;
        this.mTitles = titles;
    }

    public AbsStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> datas,
            ArrayList<CharSequence> titles, int[] resId) {
        super(fm);
        this.mDatas = datas;
        this.mTitles = titles;
        this.mResId = resId;
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        this.mOuterScroller = outerScroller;
    }

    public void setItemPositionDefault (boolean b) {
        this.itemPositionNone = !b;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every fragment in mDatas must implement InnerScrollerContainer, or this cast throws
        // ClassCastException.
        InnerScrollerContainer fragment = (InnerScrollerContainer) super
                .instantiateItem(container, position);
        if (this.mOuterScroller != null)
            fragment.setOuterScroller(this.mOuterScroller, position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // An index past the end gives an empty title; a negative index or a null mTitles
            // throws inside the try and also gives an empty title.
            if (position < this.mTitles.size())
                return this.mTitles.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getPageIconResId(int position) {
        try {
            // With the three-argument constructor mResId stays an empty array, so every position
            // returns 0; a negative index or a null array is caught and also returns 0.
            if (position < this.mResId.length)
                return this.mResId[position];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged;
        // otherwise the base adapter's default is used.
        return itemPositionNone? POSITION_NONE: super.getItemPosition(object);
    }
}
