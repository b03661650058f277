/*
 * Shows one ViewPager page per RankHomeItem in mDatas, each a CategroyRankListFragment built from
 * the item's categoryPath and mTime, with a TabPageIndicator labelled by category name. setupView
 * runs from onActivityCreated, so the host must assign mDatas and mDefaultIndex before the
 * fragment is attached. Selecting a page records mCurrentPosition, calls that page's homeCallBack
 * and sets isNeedFlingLeft, which RankAct reads when a swipe should close the screen. Tapping the
 * title scrolls the current page to the top, and the header buttons close the host or open search.
 */
package com.draleren.expressnews.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.widget.TabPageIndicator;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchMultiActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class RankFragment extends Fragment implements ViewPager.OnPageChangeListener,TabPageIndicator.OnTabReselectedListener,View.OnClickListener {
	private ViewPager mViewPager;
	private PagerTabStrip mPagerTabStrip;
	private TabPageIndicator mTitlePageIndicator;
	public static final int DISPLAY_MODE_DEFAULT = 0;
	public static final int DISPLAY_MODE_SINGLE_CATEGORY = 1;
	private int mDisplayMode = DISPLAY_MODE_DEFAULT;

	private int mCurrentPosition = 0;
	public ArrayList<RankHomeItem> mDatas;
	private ArrayList<String> mCategoryPathList = new ArrayList<String>();
	private ArrayList<CategroyRankListFragment> mListViews = new ArrayList<CategroyRankListFragment>();
	protected ArrayList<String> mContainListTags = new ArrayList<String>();
	private boolean isNeedAutoRefresh = false;
	private Activity mContext;
	public boolean isNeedFlingLeft = true;
	public FragmentActivity mActivity;
	public int mDefaultIndex;
	private String mTime;
	/**
	 * A fragment that has just been constructed is not attached, so getActivity() returns null
	 * here; setupView fills mContext in later.
	 */
	public RankFragment()
	{
		mContext = getActivity();
	} 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout's own root layout parameters are not applied.
		return inflater.inflate(R.layout.belvonor_rank_tab_layout, null);
	}
	
	public RankFragment(FragmentActivity aActivity, int displayMode, String time)
	{
		mActivity = aActivity;
		mDisplayMode = displayMode;
		mTime = time;
		mContext = mActivity;	
		
	}
	/**
	 * Titles follow the order of mDatas, which is the same order used to build the pages, so tab i
	 * labels page i.
	 */
	private ArrayList<String> getTitles()
	{
		ArrayList<String> aName = new ArrayList<String>();
		for(RankHomeItem aItem: mDatas)
		{
			aName.add(aItem.categoryName);
		}
		return aName;
	}
	protected void setupView(View aView) {

		// Falls back to the attached activity; if there is still no context, nothing is built and
		// the pager stays empty.
		if(mContext == null)
		{
			mContext = this.getActivity();
		}
		if(mContext==null)
			return ;
		if(mActivity==null)
		{
		}
		initHeaderLayout(aView);
		mViewPager = (ViewPager) aView.findViewById(R.id.viewpage);

		mViewPager.setOnPageChangeListener(this);



		mPagerTabStrip = (PagerTabStrip) aView.findViewById(R.id.pagetab);
		mPagerTabStrip.setVisibility(View.GONE);

		// Clearing first keeps a repeated call from appending duplicate pages and tags.
		mCategoryPathList.clear();
		mListViews.clear();
		mContainListTags.clear();
		for(RankHomeItem aItem: mDatas)
		{
			mCategoryPathList.add(aItem.categoryPath);
		}
		for(String path: mCategoryPathList)
		{
			mContainListTags.add(path);
		}

		for (String path : mCategoryPathList) {
			mListViews.add(new CategroyRankListFragment(mContext,path,mTime));
		}
		// Pages are registered with the activity's fragment manager, not this fragment's child
		// manager.
		mViewPager.setAdapter(new CategroyRankPageAdaper(getActivity()
				.getSupportFragmentManager(), mListViews, getTitles()));

		View tabLayout = aView.findViewById(R.id.tab_layout);
		mTitlePageIndicator = (TabPageIndicator) aView
				.findViewById(R.id.indicator);
		mTitlePageIndicator.setOnPageChangeListener(this);
		mTitlePageIndicator.setOnTabReselectedListener(this);
		mTitlePageIndicator.setIsNeedLast(false);
		mTitlePageIndicator.setViewPager(mViewPager);
		
		// ViewPager clamps an out-of-range index into 0..count-1, so a bad "index" extra lands on
		// the first or last page.
		mViewPager.setCurrentItem(mDefaultIndex);

		// Single-category mode hides only the tab row; the pager still holds every category and
		// can still be swiped.
		if (mDisplayMode == DISPLAY_MODE_SINGLE_CATEGORY) {
			mTitlePageIndicator.setVisibility(View.GONE);
			tabLayout.setVisibility(View.GONE);
		} else {
			mTitlePageIndicator.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.VISIBLE);
		}
		TextView aCenter = (TextView) aView.findViewById(R.id.center_view);

		aCenter.setOnClickListener(this);

	}
	private String getFirstCategoryName()
	{
		String ret = "";
		// Returns an empty string when mDatas is null or empty.
		if(mDatas!=null && mDatas.size() > 0)
		{
			
			ret = mDatas.get(0).categoryName;
		}
		return ret;
	}
	private void initHeaderLayout(View aView)
	{
		
	
    	RelativeLayout headerView = (RelativeLayout) aView.findViewById(R.id.main_header_layout);
		headerView.setVisibility(View.VISIBLE);
		ImageView aMenuBtn = (ImageView) aView.findViewById(R.id.menu_btn);

		aMenuBtn.setOnClickListener(RankFragment.this);
		
		ImageView aSearchBtn = (ImageView) aView.findViewById(R.id.search_btn);
		if(mDisplayMode == RankFragment.DISPLAY_MODE_SINGLE_CATEGORY)
		{
			aSearchBtn.setVisibility(View.GONE);
		}
		else
		{
		aSearchBtn.setVisibility(View.VISIBLE);
		aSearchBtn.setOnClickListener(RankFragment.this);
		}
		TextView aTitleView = (TextView) aView.findViewById(R.id.center_view);
		
		// The title language follows the app's language setting, not the device locale.
		aTitleView.setText(SetUtils.isSetChLanguage(getContext())?"排行榜":"Charts");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("MainFragment.onActivityCreated()");
		// A failure in setupView is printed and swallowed, which can leave the view partly wired.
		try {
			setupView(getView());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		



	}
	@Override
	public void onResume() {

		super.onResume();

	}
	@Override
	public void onClick(View view) {

		 switch (view.getId()) {
		
		 case R.id.menu_btn:
			 getActivity().finish();
			 break;
		 case R.id.center_view:
			 // onTabReselected acts only while isNeedAutoRefresh is true, and it starts false in
			 // this class.
			 back2Top();
			 onTabReselected(0);
			 break;
		 case R.id.search_btn:
			 
		     try {
				// Each branch builds the same intent, so the package name does not change which
				// screen opens.
				if("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity)))
				 {
                 Intent aIntent = new Intent(mActivity, SearchMultiActivity.class);
			     
			     startActivity(aIntent);
				 }
				 else if("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity)))
				 {
					 Intent aIntent = new Intent(mActivity, SearchMultiActivity.class);
					 
					 startActivity(aIntent);
				 }
				 else
				 {
					  Intent aIntent = new Intent(mActivity, SearchMultiActivity.class);
				     
				     startActivity(aIntent);
				 }
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		      break;
		
		 default:
		 break;
		} 
	}



	private void back2Top() {


		// mCurrentPosition comes from onPageSelected; a position past the end of mListViews is skipped.
		if (mCurrentPosition < mListViews.size()) {
			mListViews.get(mCurrentPosition).back2Top();
		}
		
	}
	@Override
	public void onTabReselected(int position) {
		// On page 0 this triggers a refresh; from any other page it only scrolls smoothly back to
		// page 0.
		if(isNeedAutoRefresh && position == 0)
		{
		if(mViewPager.getCurrentItem()==0)
		{
			startAutoRefresh();
		}
		else 
		{
			mViewPager.setCurrentItem(0, true);
		}
		}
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
		mCurrentPosition = position;
		// The position indexes mListViews directly, which matches because the adapter was built
		// from that same list.
		mListViews.get(position).homeCallBack();
		if(isNeedAutoRefresh)
		{
			startAutoRefresh();
		}
		// closing by swipe is only allowed on the first page
		switch (position) {
		case 0:
			isNeedFlingLeft = true;
			break;

		default:
			isNeedFlingLeft = false;
			break;
		}

	}
	public void setTouchModel()
	{
		if (mCurrentPosition == 0) {
		}
	}
	private void startAutoRefresh() {
		KLog.i("startAutoRefresh");
		// The broadcast goes out only while page 0 is showing, and only to receivers holding the
		// given permission.
		if(mViewPager.getCurrentItem()==0)
		{
			Intent aIntnet = new Intent("com.belvonor.auto_refresh.list");
			mContext.sendBroadcast(aIntnet,"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
		}
		
	}

	
}
