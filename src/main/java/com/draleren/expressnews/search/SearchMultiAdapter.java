package com.draleren.expressnews.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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
		// POSITION_NONE makes every page count as changed, so notifyDataSetChanged rebuilds all
		// pages after mList is edited.
		return POSITION_NONE;
	}


	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

}
