/*
 * Hosts a tabbed pager of second-hand listing pages. setupView reads a string array of tab ids,
 * builds one SecondHandListFragment per id, and hands them, with a separate array of display
 * names, to SecondHandPageAdapter and a TabPageIndicator. Selecting a page stores its index and
 * calls doResume on that page's list, and tapping the center title scrolls that same list back to
 * top. mActivity is captured in onAttach, which the fragment lifecycle runs before onCreateView,
 * where setupView reads resources through it.
 */
package com.draleren.expressnews.SecondHand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.TabPageIndicator;
import com.draleren.expressnews.main.EditColumnActivity;
import com.draleren.expressnews.search.SearchMultiActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class SHMarketFragment extends BaseSimpleFragment implements
		ViewPager.OnPageChangeListener, TabPageIndicator.OnTabReselectedListener {
	private FragmentActivity mActivity;
	private ViewPager mViewPager;
	private TabPageIndicator mTitlePageIndicator;
	/**
	 * Starts at 0 to match setCurrentItem(0) in setupView; onPageSelected keeps it in step so
	 * back2Top targets the visible list.
	 */
	private int mCurrentPosition = 0;

	private ArrayList<String> mTitles = new ArrayList<String>(); // 顶部标签的id列表
	/**
	 * Built in the same order as mTitles, so a pager position indexes the id and its fragment
	 * alike.
	 */
	private ArrayList<SecondHandListFragment> mListViews = new ArrayList<SecondHandListFragment>(); // 列表
	protected ArrayList<String> mContainListTags = new ArrayList<String>(); // 已经显示的id的列表
	
	public static SHMarketFragment newInstance() {

		SHMarketFragment fragment = new SHMarketFragment();

		return fragment;
	}

	public SHMarketFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to container; the fragment framework adds the returned view
		// itself.
		View mMainView = inflater.inflate(R.layout.belvonor_second_hand_main_layout, null);
		setupView(mMainView);
		return mMainView;
	}

	protected void setupView(View aView) {
		initHeaderLayout(aView);
		mViewPager = (ViewPager) aView.findViewById(R.id.second_viewpage);
		mViewPager.setOnPageChangeListener(this);
		// Clearing first keeps a recreated view from appending a second set of tabs and fragments
		// to these lists.
		mTitles.clear();
		mListViews.clear();
		mContainListTags.clear();
		
		String aIds[] = mActivity.getResources().getStringArray(R.array.second_hand_id_list);
		// Ids and the names from getTitles come from two separate resource arrays with no key
		// linking them, so only their order ties a name to its list.
		mTitles = new ArrayList<String> (Arrays.asList(aIds));
		for (String str : mTitles) {
			mContainListTags.add(str);
			mListViews.add(new SecondHandListFragment(mActivity, str));
		}
		
		mViewPager.setAdapter(new SecondHandPageAdapter(mActivity.getSupportFragmentManager(),
				mListViews, getTitles()));
		mTitlePageIndicator = (TabPageIndicator) aView.findViewById(R.id.indicator);
		mTitlePageIndicator.setIsNeedLast(false);
		mTitlePageIndicator.setOnPageChangeListener(this);
		mTitlePageIndicator.setOnTabReselectedListener(this);
		mTitlePageIndicator.setViewPager(mViewPager);

		mViewPager.setCurrentItem(0);
		
		final TextView aCenter = (TextView) aView.findViewById(R.id.center_view);
		// A tap on the center title reaches onClick, which calls back2Top.
		aCenter.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// For example, swiping to the third tab sets mCurrentPosition to 2 and resumes
		// mListViews.get(2), the list built from the third id.
		mCurrentPosition = position;
		mListViews.get(position).doResume();
	}

	@Override
	public void onTabReselected(int position) {
		
		
	}
	
	//顶部标签的名称列表
	private ArrayList<String> getTitles() {
		String aName[] = mActivity.getResources().getStringArray(R.array.second_hand_name_list);
		return new ArrayList<String> (Arrays.asList(aName));
	}
	
	private void initHeaderLayout(View aView) {
		final RelativeLayout mHeaderLayout = (RelativeLayout) aView.findViewById(R.id.main_header_layout);
		mHeaderLayout.setVisibility(View.VISIBLE);
		final ImageView aMenuBtn = (ImageView) aView.findViewById(R.id.menu_btn);
		aMenuBtn.setOnClickListener(this);
		ImageView aSearchBtn = (ImageView) aView.findViewById(R.id.search_btn);
		aMenuBtn.setOnClickListener(this);
		aSearchBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			// Closes the whole host activity, not just this fragment.
			getActivity().finish();
			break;
		case R.id.center_view:
			back2Top();
			break;
		case R.id.search_btn:
			Intent aIntent = new Intent(mActivity, SearchMultiActivity.class);
			startActivity(aIntent);
			break;
		case R.id.add_btn:
			Intent aEdit = new Intent(mActivity, EditColumnActivity.class);
			startActivityForResult(aEdit, 1);
			break;
		}
	}
	
	/**
	 * Relies on mCurrentPosition being a valid index, which holds while the pager has at least one
	 * page.
	 */
	private void back2Top() {
		mListViews.get(mCurrentPosition).back2Top();
	}
}
