/*
 * Supplies a ViewPager with pages taken from the fragment and title lists passed to the
 * constructor, and links each instantiated page to the shared OuterScroller so the page's inner
 * scrolling can work with the outer container. Pages instantiated before setOuterScroller is
 * called are not linked by instantiateItem. setItemPositionDefault(false) makes every page report
 * POSITION_NONE, so notifyDataSetChanged rebuilds all pages instead of keeping the existing ones.
 */
package com.draleren.expressnews.local.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.calravo.mhvp.core.InnerScrollerContainer;
import com.calravo.mhvp.core.OuterPagerAdapter;
import com.calravo.mhvp.core.OuterScroller;

import java.util.ArrayList;

/**
 * 
 * viewPager的适配器基类.
 * 
 */
public class AbsPagerAdapter extends FragmentPagerAdapter implements
		OuterPagerAdapter {

	ArrayList<Fragment> mDatas = new ArrayList<Fragment>();

	ArrayList<CharSequence> mTitles = new ArrayList<CharSequence>();

	int[] mResId = new int[] {};

	private OuterScroller mOuterScroller;

	boolean itemPositionNone = false;

	public AbsPagerAdapter(FragmentManager fm, ArrayList<Fragment> datas,
			ArrayList<CharSequence> titles) {
		super(fm);
		this.mDatas = datas;
		this.mTitles = titles;
	}

	public AbsPagerAdapter(FragmentManager fm, ArrayList<Fragment> datas,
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
			// throws inside the try and also ends with an empty title.
			if (position < this.mTitles.size())
				return this.mTitles.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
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
		return itemPositionNone? POSITION_NONE: super.getItemPosition(object);
	}
}
