/*
 * Shows one store across three ViewPager tabs: basic info, flyers and deals. The store comes from
 * the "cache" intent extra and supplies the title, the online-store link, the store id for the
 * request and the flyer count in the tab titles, so that extra must be present. When APIBF returns
 * store details, onProtocalSuccess saves them and posts message 1. parserMessage then runs
 * loadData, which hands the details to each tab fragment by its position in mListViews.
 */
package com.draleren.expressnews.bf.store.info;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.APIBF;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.BeanBF;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStoreDetail;
import com.belvonor.android.R;
import com.mb.library.ui.widget.TabPageIndicator;
import com.draleren.expressnews.main.BaseFragmentActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class BFStoreDetailActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, TabPageIndicator.OnTabReselectedListener {
	private ViewPager mViewPager;
	private TabPageIndicator mTitlePageIndicator;
	private ArrayList<Fragment> mListViews = new ArrayList<Fragment>(); // 界面集合
	private BFStore mBFStore;
	private BFStoreDetail mBFStoreDetail;
	protected ArrayList<String> mContainListTags = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_bf_store_detail_layout);
		// This is set first because the title, the tabs, the right button and the request code all
		// read mBFStore.
		mBFStore = (BFStore) getIntent().getSerializableExtra("cache");
		init(0);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	public void onCenterTitleClick(View v) {
		
	}

	@Override
	public void onRightTitleClick(View v) {
		// The right title button, labelled for the online store in initTopView, goes to the
		// store's storeUrl.
		ForwardUtils.forward2Web("", mBFStore.storeUrl, this);
	}

	@Override
	public void onSedRightTitleClick(View v) {

	}

	@Override
	public void onThirdRightTitleClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		if(obj instanceof BeanBF.BeanBFStoreInfo){
			BeanBF.BeanBFStoreInfo aStoreResponseDat = (BeanBF.BeanBFStoreInfo) obj;
			mBFStoreDetail = aStoreResponseDat.getResponseData().getStore();
			// The details are handed to mHandler as message 1 rather than applied here;
			// parserMessage maps 1 to loadData.
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	@Override
	protected void setCh() {

	}

	@Override
	protected void setEn() {
		
	}

	@Override
	protected void setupView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpage);
		mViewPager.setOnPageChangeListener(this);
		// Clearing first keeps both lists from growing if setupView runs more than once.
		mListViews.clear();
		mContainListTags.clear();
		// The add order fixes the indexes that loadData relies on: 0 is basic info, 1 is flyers
		// and 2 is deals. Reordering here needs matching changes there and in getTitles.
		mListViews.add(BFStoreInfoBasicFragment.newInstance(mBFStore));
		mListViews.add(BFStoreADFragment.newInstance());
		mListViews.add(BFStoreDealInfoFragment.newInstance());
		mViewPager.setAdapter(new BFStorePagerAdapter(
				getSupportFragmentManager(), mListViews,getTitles()));
		mTitlePageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mTitlePageIndicator.setIsNeedLast(false);
		mTitlePageIndicator.setOnPageChangeListener(this);
		mTitlePageIndicator.setOnTabReselectedListener(this);
		mTitlePageIndicator.setViewPager(mViewPager);
		mViewPager.setCurrentItem(0);
	}

	@Override
	protected void request(int schemaDef) {
		APIBF api = new APIBF(this);
		api.getStoreInfo(mBFStore.id, this, null);
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1:
			loadData();
			break;
		default:
			break;
		}
	}
	
	private void loadData(){
		// These casts depend on the fixed page order, so a different fragment at an index would
		// throw ClassCastException.
		BFStoreInfoBasicFragment aBFStoreInfoBasicFragment = (BFStoreInfoBasicFragment) mListViews.get(0);
		aBFStoreInfoBasicFragment.setLoadData(mBFStoreDetail);
		
		BFStoreDealInfoFragment aBFStoreDealInfoFragment = (BFStoreDealInfoFragment) mListViews.get(2);
		aBFStoreDealInfoFragment.setData(mBFStoreDetail.deals);
		
		BFStoreADFragment aBFStoreADFragment = (BFStoreADFragment) mListViews.get(1);
		aBFStoreADFragment.setData(mBFStoreDetail.flyers);
	}
	
	@Override
	protected void initTopView() {
		mTopTitleView.setCenterText(mBFStore.storeName);
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
		mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
		if (SetUtils.isSetChLanguage(this)) {
			mTopTitleView.setBtnText("去网店");
		}else {
			mTopTitleView.setBtnText("Online Store");
		}
	}

	@Override
	public void onTabReselected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		isNeedFlingLeft = position==0;
	}
	
	private ArrayList<String> getTitles(){
		String[] aName  = this.getResources().getStringArray(
				SetUtils.isSetChLanguage(this)?R.array.bf_store_tab:R.array.bf_store_tab_en);
		// The flyer tab title gets the count in parentheses: a count of "12" turns the second
		// title into that title followed by "(12)". An empty count leaves the title unchanged.
		if(!TextUtils.isEmpty(mBFStore.flyerCount)) {
			aName[1] = aName[1]+"("+( TextUtils.isEmpty(mBFStore.flyerCount)?"0":mBFStore.flyerCount)+")";
		}
		return new ArrayList<String>(Arrays.asList(aName));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (mListViews!=null) {
				// The result is passed on to the fragment of the page now showing, and any failure
				// while doing so is printed rather than rethrown.
				mListViews.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
