/*
 * Pager adapter over a fixed list of prebuilt views. Each page object is the view itself, so
 * isViewFromObject is an identity check, and no state is saved or restored.
 */
package com.draleren.expressnews.push;

import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import java.util.List;

public class PushPageAdapter extends PagerAdapter {

	public int mAproPosition;
	public List<View> mListViews;

	public PushPageAdapter(List<View> aList) {
		mListViews = aList;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View container, int position) {

		View aView = mListViews.get(position);
		// A view that already has a parent is returned without being added again, so a page is
		// never added twice.
		if (aView.getParent() == null) {
			((ViewPager) container).addView(aView, 0);
		}
		return aView;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// A removal that throws IllegalArgumentException is ignored.
		try {
			((ViewPager) container).removeView(mListViews.get(position));
		} catch (IllegalArgumentException e) {

		}
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
