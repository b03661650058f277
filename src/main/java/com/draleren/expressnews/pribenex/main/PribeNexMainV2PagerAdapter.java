/*
 * Serves two parallel lists to a FragmentStatePagerAdapter that resumes only the visible page:
 * fragments and titles are read by the same index.
 */
package com.draleren.expressnews.pribenex.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a title each (the tab strip reads getPageTitle). The pages are made
 * again when the lists change (notifyDataSetChanged).
 */
public class PribeNexMainV2PagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public PribeNexMainV2PagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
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
        // A title list that is null or shorter than the fragment list gives no title for the extra
        // pages instead of throwing.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged drop all the pages and ask
        // getItem again, so a replaced or reordered list never keeps a stale fragment at its old
        // position.
        return POSITION_NONE;
    }
}
