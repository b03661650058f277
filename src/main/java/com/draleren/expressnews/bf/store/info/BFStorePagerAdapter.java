package com.draleren.expressnews.bf.store.info;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mb.library.ui.adapter.BasePagerAdapter;

import java.util.List;

/**
 * The tabs of a store's page (and of the local categories): one fragment each, under its title.
 */
public class BFStorePagerAdapter extends BasePagerAdapter {

    public BFStorePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
