/*
 * Serves a list of fragments to a ViewPager as pages; a null list yields zero pages.
 */
package com.draleren.expressnews.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SearchMultiAdapter extends FragmentPagerAdapter {
	FragmentManager fm;
	private ArrayList<Fragment> mList;
	
	public SearchMultiAdapter(FragmentManager fm,
			ArrayList<Fragment> aList) {
		super(fm);
		this.fm = fm;
		mList = aList;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

}
