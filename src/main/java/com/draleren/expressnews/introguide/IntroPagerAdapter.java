/*
 * Serves a fixed, prebuilt list of fragments to a ViewPager: it reports zero pages for a null list
 * and returns the same instance for a position on every getItem call.
 */
package com.draleren.expressnews.introguide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;

    public IntroPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
