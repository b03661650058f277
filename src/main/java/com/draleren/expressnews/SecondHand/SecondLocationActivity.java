/*
 * Lists second-hand posts for a forum, given by the "fid" intent extra, filtered by a city that
 * must be resolved first. onCreate sets up the list and then calls doLocation. It uses the city id
 * cached for this fid if there is one; otherwise a GPS task matches a configured city, and failing
 * that the SecondConfigCityActivity picker is opened. request sends nothing until mCityId is set.
 * A response is stored in mCopyDatas and message 1 is posted, then setData merges it into mDatas
 * and binds the adapter. Each city found or picked is cached per fid for later visits.
 */
package com.draleren.expressnews.SecondHand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BBS.APIBBS;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BBS.BeanBBS;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.SecondHandItem;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.model.config.ConfigCity;
import com.draleren.expressnews.model.config.ConfigParser;
import com.draleren.expressnews.model.config.ConfigUtils;
import com.draleren.expressnews.model.gps.GpsTask;
import com.draleren.expressnews.model.gps.GpsTaskCallBack;
import com.draleren.expressnews.model.location.LocationUtils;
import com.draleren.expressnews.model.location.Position;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondLocationActivity extends BaseListActivity{
	
	SecondHandListAdapter mAdapter;
	private List<SecondHandItem> mDatas = new ArrayList<SecondHandItem>();
	private List<SecondHandItem> mCopyDatas = new ArrayList<SecondHandItem>();
	private RelativeLayout mLocationLayout;
	private TextView mCityNameView;
	String mFid,mTitleName;
	private String mCityId;
	/**
	 * Set only by reLocation. While it is true, a failed GPS lookup shows a message instead of
	 * reopening the picker.
	 */
	boolean isReLocation = false; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_second_location_layout);
		// mFid and mTitleName are read before init and doLocation, because the city cache lookup
		// and the request use mFid.
		getIntentData();
		init(0);
		doLocation();
	}
	
	private void getIntentData(){
		mTitleName = getIntent().getStringExtra("title");
		mFid = getIntent().getStringExtra("fid");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.location_layout:
			forward2SelectCity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			SecondHandItem aItem = mDatas.get(position - 1);
			ForwardUtils.forward2Web(aItem.title, aItem.link, SecondLocationActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		if(obj instanceof BeanBBS.BeanBBSList){
			BeanBBS.BeanBBSList aSecondHandResponseData = (BeanBBS.BeanBBSList) obj;
			mCopyDatas = aSecondHandResponseData.getResponseData().getList();
			mHandler.sendEmptyMessage(1);
		}
		resumeNet();
	}

	@Override
	protected void setupView() {
		setListView();
		mLocationLayout = (RelativeLayout) findViewById(R.id.location_layout);
		mLocationLayout.setOnClickListener(this);
		mCityNameView = (TextView)findViewById(R.id.city_name);
		mCityNameView.setText("正在定位");
	}

	@Override
	protected void request(int schemaDef) {
		// Nothing is sent while no city is known. The city id goes in as the location argument,
		// with an empty category id.
		if(mCityId != null){
			if(!isNet()){
				waitNet();
				String loc;
				if(mCityId !=null){
					loc = mCityId;
				}else{
					loc = "1";
				}
				APIBBS api = new APIBBS(this);
				api.getBBSList(String.valueOf(mPage), mFid, "2", "", loc, SecondLocationActivity.this, null);
			}
		}
	}
	

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1:
			setData();
			break;

		default:
			break;
		}
	}
	
	private void setData() {
		dealData();
		setData2ListView();
	}

	private void setData2ListView() {
		// Unlike the fragment, a refresh builds a new adapter on mDatas instead of notifying the
		// old one.
		if (mAdapter == null || isRefresh) {
			mAdapter = new SecondHandListAdapter(this, 0, mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onRefreshComplete();
	}

	private void dealData() {
		// A refresh replaces the rows and re-enables load-more. An empty batch ends paging and
		// sets the footer text by language.
		if (isRefresh) {
			mDatas.clear();
			resumeLoadMore();
			mFooterLayout.onResume();
		}
		mDatas.addAll(mCopyDatas);
		mPage++;
		if (mCopyDatas.isEmpty()) {
			noLoadMore();
			if(SetUtils.isSetChLanguage(this)){
				mFooterLayout.setEmpty("列表加载完毕");
			}else{
				mFooterLayout.setEmpty("Loaded");
			}
		}
		mCopyDatas.clear();
	}
	
	@Override
	protected void initTopView() {
		mTopTitleView.setCenterText(mTitleName);
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}
	
	private void doLocation(){
		// Cache entries are keyed by mFid, so each forum remembers its own city.
		mCityId = ConfigUtils.getCacheCityId(this, mFid);
		if(mCityId  != null){
			mCityNameView.setText(ConfigUtils.getCacheCityName(this, mFid));
			requestData(0);
		}else{
			doLocationTask();
		}
	}
	
	/**
	 * The task gives up after 30000 ms. A timeout runs locationResult and then the toast; a fix
	 * goes to getNearCity.
	 */
	private void doLocationTask(){
		GpsTask gpstask = new GpsTask(this, new GpsTaskCallBack() {
			/**
			 * gps定位失败
			 */
			@Override
			public void gpsConnectedTimeOut() {
				locationResult();
				Toast.makeText(SecondLocationActivity.this, "无法定位,请选择您的地区", Toast.LENGTH_SHORT).show();
			}

			/**
			 * 获取到gps信息
			 * 
			 * @param gpsdata
			 */
			@Override
			public void gpsConnected(GpsTask.GpsData gpsdata) {
				getNearCity(gpsdata);
			}
		}, 30000L);
		gpstask.execute();
	}
	
	/**
	 * Checks each city from the raw car_tag config against the GPS position and stops at the first
	 * one isIncludePosition accepts, which sets the city, requests data and caches it. A lat or
	 * lng that is not numeric makes Double.valueOf throw.
	 */
	private void getNearCity(GpsTask.GpsData aGpsData){
		ArrayList<ConfigCity> aDatas = ConfigParser.getCityConfigData(this, R.raw.car_tag);
		Position aPostion = new Position();
		aPostion.setLatitude(aGpsData.getLatitude());
		aPostion.setLongitude(aGpsData.getLongitude());
		for(ConfigCity aCity: aDatas){
			Position aComPosition = new Position();
			aComPosition.setLatitude(Double.valueOf(aCity.lat));
			aComPosition.setLongitude(Double.valueOf(aCity.lng));
			if(LocationUtils.isIncludePosition(aPostion, aComPosition)){
				mCityId = aCity.id;
				mCityNameView.setText(aCity.city);
				requestData(0);
				doCacheCityInfo(aCity);
				break;
			}
		}
		// Runs in both cases; if a city was matched, mCityId is set and locationResult does
		// nothing.
		locationResult();
	}
	
	private void locationResult() {
		// With no city: during a re-location the page shows the failure text, stops the loading
		// view and hides the list; otherwise the picker opens.
		if (mCityId == null) {
			if(isReLocation){
				isReLocation = false;
				mCityNameView.setText("无法定位,请选择您的地区");
				mLoadingView.loadOver();
				mListView.setVisibility(View.GONE);
			}else{
				forward2SelectCity();
			}
		}
	}
	
	private void forward2SelectCity() {
		Intent aIntent = new Intent(SecondLocationActivity.this,SecondConfigCityActivity.class);
		aIntent.putExtra("fid", mFid);
		// Any result returns to onActivityResult, which does not check the request code.
		startActivityForResult(aIntent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				// The picker's "reloaction" extra restarts GPS location. This local variable is
				// separate from the field, which reLocation sets.
				boolean isReLocation = data.getBooleanExtra("reloaction", false);
				if (isReLocation) {
					reLocation();
				}else{
					// A picked city replaces the current one, shows the list again, reloads
					// through doOnrefresh and is cached for this fid.
					ConfigCity aConfigCity = (ConfigCity) data.getSerializableExtra("city");
					mCityId = aConfigCity.id;
					mCityNameView.setText(aConfigCity.city);
					isRefresh = false;
					mListView.setVisibility(View.VISIBLE);
					// The loading view is restarted only when old rows are on screen.
					if(mDatas != null && !mDatas.isEmpty()){
						mLoadingView.reStartLoad();
					}
					doOnrefresh();
					doCacheCityInfo(aConfigCity);
				}
			}else {
				// With no result data, or on cancel, a page that still has no city shows the
				// failure text instead of waiting.
				if(mCityId == null){
					mCityNameView.setText("无法定位,请选择您的地区");
					mLoadingView.loadOver();
				}
			}
		} else {
			if (mCityId == null) {
				mCityNameView.setText("无法定位,请选择您的地区");
				mLoadingView.loadOver();
			}
		}
	}

	private void reLocation(){
		isReLocation = true;
		// Clearing the city blocks request and makes locationResult treat a failed GPS lookup as a
		// re-location failure.
		mCityId = null;
		mCityNameView.setText("正在定位...");
		doLocationTask();
	}
	
	private void doCacheCityInfo(ConfigCity aCityInfo){
		ConfigUtils.cacheCityInfo(aCityInfo.id, aCityInfo.city, this, mFid);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("location ====", "onResume");
	}

}
