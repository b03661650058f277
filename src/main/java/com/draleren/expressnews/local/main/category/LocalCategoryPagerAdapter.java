/*
 * Serves a prebuilt list of LocalCategoryFragment pages to a FragmentStatePagerAdapter, with page
 * titles taken from a parallel list by position.
 */
package com.draleren.expressnews.local.main.category;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/** LocalCategoryActivity's pages: one LocalCategoryFragment per top category, titled by its name. */
public class LocalCategoryPagerAdapter extends FragmentStatePagerAdapter {

    private final List<LocalCategoryFragment> fragments;
    private final List<String> titles;

    public LocalCategoryPagerAdapter(FragmentManager fm, List<LocalCategoryFragment> fragments, List<String> titles) {
        // With this behavior only the page on screen is resumed and the others stay at STARTED, so
        // a page's onResume marks it being shown.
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
        // A null list reports no pages, so getItem is never asked for one.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title list, or fewer titles than fragments, gives an empty title: with three
        // fragments and two titles, page 2 gets "".
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
