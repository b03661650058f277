package com.draleren.expressnews.home;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.category.ChannelCategory;

/**
 * The home tab's pages: one deal list (or the local page) for each channel category, titled with
 * the category's name in the app's language. The two lists are index-aligned.
 */
public class DealListPageAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final List<Fragment> fragments;
    private final List<ChannelCategory> categories;

    public DealListPageAdapter(Context context, FragmentManager fm, List<Fragment> fragments,
                               List<ChannelCategory> categories) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragments = fragments;
        this.categories = categories;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = categories.get(position).getShowNameByLan(context);
        return title == null ? "" : title;
    }
}
