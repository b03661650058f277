/*
 * Pages through a fixed list of fragments supplied by the caller, using FragmentStatePagerAdapter
 * so that off-screen pages can have their state saved and be destroyed.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class RecommendationPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public RecommendationPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);

        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title, so any attached tab strip shows no text.
        return "";
    }
}
