/*
 * Hosts a two-page ViewPager of LocalHomeListFragment lists, one built with "distance" and one
 * with "add_time", under two tab views whose background colour marks the selected page. Tab clicks
 * and page swipes both record the page in currPosition, and onRefresh uses it to restore the page
 * and to rebuild the adapter when the current list fragment has no list view yet. setCityId writes
 * a city id into its own arguments and into those of every page in mDatas. The change-city button
 * starts LocalChangeActivity with request code 100, and a result of 101 is passed on to each page.
 * mId and topSourceId are kept across recreation through both the saved state and the arguments
 * bundle.
 */
package com.draleren.expressnews.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.belvonor.android.R;
import com.draleren.expressnews.bf.store.info.BFStorePagerAdapter;
import com.draleren.expressnews.local.city.LocalChangeActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.home.LocalHomeListFragment;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class LocalCategoryFragment2 extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Set in onAttach; onClick casts it to Activity to start the city chooser, so the host must be
	 * an Activity.
	 */
	Context mContext;
	DealCategory mDealCategory;
	BFStorePagerAdapter mPagerAdapter;
	View mView;
	ViewPager mViewPager;
	RelativeLayout mTabNear;
	RelativeLayout mTabNew;
	/**
	 * Pages in pager order, index 0 "distance" and index 1 "add_time" once initAdapter has run;
	 * until then it is empty, so the loop in setCityId does nothing.
	 */
	ArrayList<Fragment> mDatas = new ArrayList<Fragment>();
	ArrayList<String> mTitles = new ArrayList<String>();
	String mId;
	String mCityId;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written to both the saved state and the arguments, so onCreate finds the same values on
		// whichever path it takes.
		outState.putString("mId", mId);
		outState.putString("topSourceId", topSourceId);

		Bundle bundle = getArguments();
		if (bundle != null) {
			bundle.putString("mId", mId);
			bundle.putString("topSourceId", topSourceId);
		}
	}

	/**
	 * The id goes into the arguments as well as the field, because a recreated instance only gets
	 * it back through onCreate reading the arguments.
	 */
	public static LocalCategoryFragment2 newInstance(String aId) {
		LocalCategoryFragment2 lDealListFragment = new LocalCategoryFragment2();
		Bundle bundle = new Bundle();
		bundle.putString("mId", aId);
		lDealListFragment.setArguments(bundle);
		lDealListFragment.mId = aId;

		return lDealListFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On restore the saved values are read first, then mId is taken again from the arguments,
		// and topSourceId only if the arguments hold that key.
		if (savedInstanceState != null) {
			mId = savedInstanceState.getString("mId", "");
			topSourceId = savedInstanceState.getString("topSourceId", "");

			if (getArguments() != null) {
				Bundle bundle = getArguments();
				mId = bundle.getString("mId", "");
				if (bundle.containsKey("topSourceId")) {
				    topSourceId = bundle.getString("topSourceId", "");
				}
			}

		} else {
			if (getArguments() != null) {
				Bundle bundle = getArguments();
				mId = bundle.getString("mId", "");
				if (bundle.containsKey("topSourceId")) {
				    topSourceId = bundle.getString("topSourceId", "");
				}
			}
		}
	}

    public String getCityId() {
        return mCityId;
    }

	/**
	 * Each page whose arguments are null gets a fresh bundle that also carries
	 * "isHomeListCategoryCityList" set to true; any exception, such as a page that is not a
	 * LocalHomeListFragment, is printed and ends the loop early.
	 */
	public void setCityId(String aCityId) {
	    mCityId = aCityId;
		Bundle bundle = getArguments();
		if (bundle != null) {
			bundle.putString("cityId", aCityId);
		}

		try {
			int count = mDatas.size();
			for (int i = 0; i < count; i++) {
				Bundle args = ((LocalHomeListFragment) mDatas.get(i)).getArguments();
				if (args != null) {
					args.putString("cityId", aCityId);
				} else {
					Bundle newArgs = new Bundle();
					newArgs.putString("cityId", aCityId);
					newArgs.putBoolean("isHomeListCategoryCityList", true);
					((LocalHomeListFragment) mDatas.get(i)).setArguments(newArgs);
				}
				((LocalHomeListFragment) mDatas.get(i)).setCityId(aCityId);
				((LocalHomeListFragment) mDatas.get(i)).setIsFrom(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDealCategory(DealCategory aDealCategory) {
		mDealCategory = aDealCategory;
	}

	public String getCategoryId() {
		return mId;
	}

    private String topSourceId = "";
    /**
     * Page index, 0 or 1, last chosen by tab click or swipe; onRefresh moves the pager back to it.
     */
    private int currPosition = 0;
	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.abs_category_layout_tabs, null);

		mView.findViewById(R.id.tab_change_city).setOnClickListener(this);

		mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);

		mTabNear = (RelativeLayout) mView.findViewById(R.id.tab_near);
		mTabNear.setOnClickListener(this);
		mTabNew = (RelativeLayout) mView.findViewById(R.id.tab_new);
		mTabNew.setOnClickListener(this);

		// Highlights the first tab to match the pager's initial item 0.
		reloadTabBg(0);

		initAdapter();

		return mView;
	}

	/**
	 * 0 gives the near tab the dm_bg_for_all colour and the new tab white; any other value swaps
	 * them.
	 */
	private void reloadTabBg(int selectNum) {
		if (selectNum == 0) {
			mTabNear.setBackgroundColor(getResources().getColor(
							R.color.dm_bg_for_all));
			mTabNew.setBackgroundColor(getResources().getColor(
							R.color.white));

		} else {
			mTabNear.setBackgroundColor(getResources().getColor(
							R.color.white));
			mTabNew.setBackgroundColor(getResources().getColor(
					R.color.dm_bg_for_all));
		}
	}

	LocalHomeListFragment distanceTimeFragment;
	LocalHomeListFragment addTimeFragment;
	/**
	 * Each call makes new instances and replaces the previous field references.
	 */
	private void initFragment() {
		distanceTimeFragment = LocalHomeListFragment.getInstance("distance", true);
		distanceTimeFragment.setIsFrom(true);
		addTimeFragment = LocalHomeListFragment.getInstance("add_time", true);
		addTimeFragment.setIsFrom(true);
	}

	/**
	 * Rebuilds the pages and titles from scratch and attaches a new adapter on the child fragment
	 * manager; it runs from onCreateView and again from onRefresh when the current page has no
	 * list view.
	 */
	private void initAdapter() {

		if (mDatas == null) {
			mDatas = new ArrayList<Fragment>();
		}
		mDatas.clear();
		initFragment();
		mDatas.add(distanceTimeFragment);
		mDatas.add(addTimeFragment);
		if (mTitles == null) {
			mTitles = new ArrayList<String>();
		}
		mTitles.clear();
		// Titles pair with mDatas by index.
		mTitles.add("最近距离");
		mTitles.add("最新推荐");

		mPagerAdapter = new BFStorePagerAdapter(getChildFragmentManager(), mDatas, mTitles);
		mViewPager.setAdapter(mPagerAdapter);

		mViewPager.setOnTouchListener(MyViewPagerTouchListener);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		System.out.print("localp=========" + position);
        currPosition = position;

		// Position 0 highlights the first tab; any other position highlights the second.
		if (position == 0) {
			reloadTabBg(0);
		} else {
			reloadTabBg(1);
		}


		int currPosition = mViewPager.getCurrentItem();
		if (distanceTimeFragment == null) {
			distanceTimeFragment = LocalHomeListFragment.getInstance("distance", true);
			distanceTimeFragment.setIsFrom(true);
		}
		if (addTimeFragment == null) {
			addTimeFragment = LocalHomeListFragment.getInstance("add_time", true);
			addTimeFragment.setIsFrom(true);
		}
		LocalHomeListFragment f = (LocalHomeListFragment) mDatas.get(currPosition);
		if (f.mListView == null) {
			if (position == 0) {
				distanceTimeFragment = LocalHomeListFragment.getInstance("distance", true);
				distanceTimeFragment.setIsFrom(true);
			} else {
				addTimeFragment = LocalHomeListFragment.getInstance("add_time", true);
				addTimeFragment.setIsFrom(true);
			}
		}
		// Only a page whose list view exists is asked to check whether it needs an automatic
		// refresh.
		if (f.mListView != null) {
			f.setIsFrom(true);
			f.checkAutoRefreshIfNeed();
		}
	}

	/**
	 * Called when the scroll state changes. Useful for discovering when the
	 * user begins dragging, when the pager is automatically settling to the
	 * current page, or when it is fully stopped/idle.
	 *
	 * @param state
	 *            The new scroll state.
	 * @see ViewPager#SCROLL_STATE_IDLE
	 * @see ViewPager#SCROLL_STATE_DRAGGING
	 * @see ViewPager#SCROLL_STATE_SETTLING
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Moves the pager back to currPosition and notifies the adapter. If the current page has no
	 * list view, it rebuilds the pages and selects the page again. It then marks that page and
	 * calls autoRefresh. Any exception is printed.
	 */
	public void onRefresh() {
		try {
			if (mViewPager != null) {
                if (currPosition != mViewPager.getCurrentItem()) {
					mViewPager.setCurrentItem(currPosition);
				}

				if (mPagerAdapter != null) {
					mPagerAdapter.notifyDataSetChanged();
				}

				// 对fragment中的mListView进行null判断，如果mListView为空，则重新构造fragment实例，然后刷新当前fragment中的数据
				LocalHomeListFragment f = (LocalHomeListFragment) mDatas.get(currPosition);
				if (f.mListView == null) {
                    if (currPosition == 0) {
						reloadTabBg(0);
					} else {
						reloadTabBg(1);
					}
					initAdapter();

                    mViewPager.setCurrentItem(currPosition);
					// Read again because initAdapter filled mDatas with new instances.
					f = (LocalHomeListFragment) mDatas.get(currPosition);
				}
				f.setIsFrom(true);
				f.autoRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doAutoRefresh() {
		onRefresh();
	}

    public void homeCallBack() {}

    public void homeDoRefreshAfterChangLang() {}

    @Override
	public void onClick(View v) {
		// currPosition is set before setCurrentItem, so it holds the right value even if no
		// page-change callback follows.
		switch (v.getId()) {
		case R.id.tab_near:
			if (mViewPager != null) {
                currPosition = 0;
                mViewPager.setCurrentItem(0);
			}
			break;
		case R.id.tab_new:
			if (mViewPager != null) { currPosition = 1;
                mViewPager.setCurrentItem(1);
			}
			break;
		case R.id.tab_change_city:

			// Passes the stored home-list city id to the chooser; request code 100 is the one
			// onActivityResult checks.
			Intent i = new Intent(mContext, LocalChangeActivity.class);
			i.putExtra("select_city", 1);
			String cityId = SetUtils.getHomeListCategoryCityId(getContext());
			i.putExtra("mCityId", cityId);
			((Activity) mContext).startActivityForResult(i, 100);
			((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			break;
		default:

			break;
		}
	}

	@Override
	public void onDetach() {
		if (mView != null) {
			if (mView.getParent() != null) {
				((ViewGroup) mView.getParent()).removeView(mView);
			}
		}

		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100 with result 101 reaches the pages; every result still goes to super
		// afterwards.
		if (requestCode == 100 && resultCode == 101) {
			int size = mDatas.size();
			for (int i = 0; i < size; i++) {
				if (mDatas.get(i) instanceof LocalHomeListFragment) {
					LocalHomeListFragment fragment = (LocalHomeListFragment) mDatas.get(i);
					if (fragment != null) {
						fragment.onActivityResult(requestCode, resultCode, data);
					}
				}

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * True from a touch-down or move on the pager until the next touch-up.
	 */
	public boolean isTouchLacalPostLayout = false;

	/**
	 * While the host is a LocalHomeActivity, down and move clear the static
	 * LocalHomeActivity.isNeedFlingLeft and up sets it; returning false lets the pager still
	 * handle the event.
	 */
	View.OnTouchListener MyViewPagerTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent ev) {

			if (getActivity() instanceof LocalHomeActivity) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					LocalHomeActivity aLocalHomeActivity = (LocalHomeActivity) getActivity();
					LocalHomeActivity.isNeedFlingLeft = false;
					isTouchLacalPostLayout = true;
				} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					LocalHomeActivity aLocalHomeActivity = (LocalHomeActivity) getActivity();
					LocalHomeActivity.isNeedFlingLeft = false;
					isTouchLacalPostLayout = true;
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					LocalHomeActivity aLocalHomeActivity = (LocalHomeActivity) getActivity();
					LocalHomeActivity.isNeedFlingLeft = true;
					isTouchLacalPostLayout = false;
				}
			}

			return false;
		}
	};
}
