/*
 * Shows the posts of one forum, given by the "fid" and "title" intent extras, as a tabbed
 * ViewPager of SecondHandListFragment pages. setupView takes one category id and tab name per page
 * from initFragmentIds, builds a fragment for each id and hands the fragments and names to
 * SecondHandPageAdapter. The TabPageIndicator is then bound to the pager. Selecting a page calls
 * that fragment's doResume, which auto-refreshes stale data, and tapping the center title scrolls
 * the current page to its top. The remaining overrides are empty.
 */
package com.draleren.expressnews.SecondHand;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.belvonor.android.R;
import com.mb.library.ui.widget.TabPageIndicator;
import com.draleren.expressnews.main.BaseFragmentActivity;
import com.draleren.expressnews.model.config.ConfigBean;
import com.draleren.expressnews.model.config.ConfigParser;

import java.util.ArrayList;
import java.util.Arrays;

public class SecondTabListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, TabPageIndicator.OnTabReselectedListener {

	private TabPageIndicator mTitlePageIndicator;
	private ViewPager mViewPager;
	private int mCurrentPosition = 0;
	private String mTitle,mFid;
	/**
	 * mIds and mNames are parallel: index i gives page i its category id and its tab title. For a
	 * null fid, or one matching none of the three forums, both stay empty and no pages are built.
	 */
	private ArrayList<String> mIds = new ArrayList<String>();
	private ArrayList<String> mNames = new ArrayList<String>();
	private ArrayList<SecondHandListFragment> mListViews = new ArrayList<SecondHandListFragment>();
	protected ArrayList<String> mContainListTags = new ArrayList<String>();
	Fragment mContextFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_bf_store_detail_layout);
		getIntentData() ;
		init(0);
	}
	
	private void getIntentData(){
		mTitle = getIntent().getStringExtra("title");
		mFid = getIntent().getStringExtra("fid");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onClick(View view) {
		
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	public void onCenterTitleClick(View v) {
		back2Top();
	}

	@Override
	public void onRightTitleClick(View v) {
		
	}
	
	@Override
	public void onSedRightTitleClick(View v) {
		
	}

	@Override
	public void onThirdRightTitleClick(View v) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The position is stored for back2Top. isNeedFlingLeft is true only on the first page.
		mCurrentPosition = position;
		dofreshCurrentFragment(position);
		if (position==0){
			isNeedFlingLeft = true;
		}else {
			isNeedFlingLeft = false;
		}
	}
	
	
	@Override
	public void onTabReselected(int position) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
	}
	
	private void dofreshCurrentFragment(int position) {
		// mListViews is in the same order as the adapter's pages, so the pager position indexes it
		// directly.
		mListViews.get(position).doResume();
	}
	
	private void back2Top(){
		// The bounds check covers an empty page list, which arises when the fid is not recognised.
		if (mCurrentPosition < mListViews.size()) {
			mListViews.get(mCurrentPosition).back2Top();
		}
	}

	@Override
	protected void request(int schemaDef) {
	}

	@Override
	protected void parserMessage(Message msg) {
	}
	

	@Override
	protected void setCh() {
	}

	@Override
	protected void setEn() {
	}

	@Override
	protected void setupView() {
		mViewPager = (ViewPager)findViewById(R.id.viewpage);
		mViewPager.setOnPageChangeListener(this);
		// Both lists are cleared before rebuilding, so calling setupView again does not add
		// duplicate pages.
		mListViews.clear();
		mContainListTags.clear();
		buildFragments();
		mViewPager.setAdapter(new SecondHandPageAdapter(getSupportFragmentManager(), mListViews, mNames));
		mTitlePageIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		mTitlePageIndicator.setIsNeedLast(false);
		mTitlePageIndicator.setOnPageChangeListener(this);
		mTitlePageIndicator.setOnTabReselectedListener(this);
		mTitlePageIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
	}
	
	private void buildFragments() {
		initFragmentIds();
		for (String id : mIds) {
			mContainListTags.add(id);
			// Each fragment gets this activity and its category id. mFid is set on the public
			// field before the pager creates the fragment's view, and the fragment's request reads
			// it there.
			SecondHandListFragment aSecondHandListFragment = new SecondHandListFragment(this, id);
			aSecondHandListFragment.mFid = mFid;
			mListViews.add(aSecondHandListFragment);
		}
	}
	
	private void initFragmentIds(){
		if(mFid !=null){
			// The market forum takes ids and names from string arrays. The help and chat forums
			// parse help_tag or chat_tag config entries into the same two lists.
			if(mFid.equals(ForumId.ForumId_Market)){
				String[] aIds = getResources().getStringArray(R.array.second_hand_id_list);
				mIds = new ArrayList<String>(Arrays.asList(aIds));
				String[] aName = getResources().getStringArray(R.array.second_hand_name_list);
				mNames = new ArrayList<String>(Arrays.asList(aName));
			}else if(mFid.equals(ForumId.ForumId_Help) || mFid.equals(ForumId.ForumId_Chat)){
				ArrayList<ConfigBean> aDatas = ConfigParser.getBaseConfigData(this, mFid.equals(ForumId.ForumId_Help)?R.raw.help_tag:R.raw.chat_tag);
				mIds = new ArrayList<String>();
				mNames = new ArrayList<String>();
				for(ConfigBean aBean:aDatas){
					mIds.add(aBean.id);
					mNames.add(aBean.name);
				}
			}
		}
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		mTopTitleView.setCenterText(mTitle);
	}
}
