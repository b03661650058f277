/*
 * Feeds a FragmentStatePagerAdapter from two parallel lists supplied by the caller. The fragment
 * list sets the page count and content, and the title list gives each tab its label by index.
 */
package com.draleren.expressnews.SecondHand;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/** The second-hand market's pages: one list fragment a tab, titled by the name at the same index. */
public class SecondHandPageAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> mFragments;
    private final List<String> mTitles;

    public SecondHandPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        // The caller's lists are kept by reference, so later changes to them show only after
        // notifyDataSetChanged.
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list, or one shorter than the fragment list, yields an empty title; for
        // example, three fragments with two titles leave the third tab with an empty label.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
